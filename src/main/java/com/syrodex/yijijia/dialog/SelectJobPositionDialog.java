/*
 * Dialog for picking job positions from a three-level list fetched over the network. A tap on a
 * level-1 row loads level 2, a tap on a level-2 row loads level 3, and level-3 rows toggle in and
 * out of a grid of chosen positions. The constructor wires all adapters, then starts a chained
 * load that fills each level from the first row of the level above. The grid adapter is the shared
 * state: level-3 ticks are derived from it whenever level 3 loads, and the submit button hands its
 * ticked entries to the registered listener. Every request shows and later dismisses one shared
 * progress dialog.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.ToastUtil;
import cn.dlc.commonlibrary.utils.rv_tool.RecyclerViewUtil;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.MultiSelectionAdapter;
import com.syrodex.yijijia.adapter.SelectAdapter;
import com.syrodex.yijijia.pub.net.ApiException;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

public class SelectJobPositionDialog extends Dialog {


    /**
     * Grid of chosen positions, backed by adapter; rv1, rv2 and rv3 show levels 1, 2 and 3.
     */
    private RecyclerView rv;
    private RecyclerView rv1;
    private RecyclerView rv2;
    private RecyclerView rv3;
    private SelectAdapter adapter1;
    private SelectAdapter adapter2;
    /**
     * Level-3 rows, whose select flags mirror whether each row's id is present in adapter.
     */
    private MultiSelectionAdapter adapter3;
    /**
     * Chosen positions, held as clones of level-3 rows taken at the moment they were ticked.
     */
    private MultiSelectionAdapter adapter;
    private Button mBtnSubmit;
    private SelectListener selectListener;
    private ProgressDialog progressDialog;
    /**
     * Remaining automatic restarts of the initial load; starting at 3, the chain is tried at most
     * four times, and the count is never reset.
     */
    private int retries = 3;

    public SelectJobPositionDialog(Context context) {
        super(context, R.style.my_style_dialog);
        this.setContentView(R.layout.dialog_select_job_position);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        getView();
        initEvent();
        // getView must run before this, because it creates the adapters that the load's callbacks
        // fill and the button that initEvent uses.
        getJobPosition0();
    }

    /**
     * Loads level 1 with parent id "0", then level 2 under the first level-1 row, then level 3
     * under the first level-2 row, each request started from the previous one's success callback.
     * An empty level ends the chain and hides the progress dialog, leaving lower levels as they
     * were.
     */
    private void getJobPosition0() {
        progressDialog.show();
        MNet.get().getJobPosition("0", new MCommonCallback<SelectionResult>() {

            @Override
            public void onSuccess(SelectionResult selectionResult) {

                adapter1.setNewData(selectionResult.getData());
                if (adapter1.getData().size() == 0) {
                    progressDialog.dismiss();
                    return;
                }
                // Only the first row is followed: for level-1 rows [A, B] the next request uses
                // A's id.
                MNet.get().getJobPosition(adapter1.getData().get(0).getId(), new MCommonCallback<SelectionResult>() {

                    @Override
                    public void onSuccess(SelectionResult selectionResult) {
                        adapter2.setNewData(selectionResult.getData());
                        if (adapter2.getData().size() == 0) {
                            progressDialog.dismiss();
                            return;
                        }
                        MNet.get().getJobPosition(adapter2.getData().get(0).getId(), new MCommonCallback<SelectionResult>() {

                            @Override
                            public void onSuccess(SelectionResult selectionResult) {
                                progressDialog.dismiss();
                                // Ids chosen before this level arrived are ticked, as after a
                                // level-2 tap.
                                for (SelectionResult.DataBean select : adapter.getData()) {
                                    for (SelectionResult.DataBean data : selectionResult.getData()) {
                                        if (select.getId().equals(data.getId())) {
                                            data.setSelect(true);
                                        }
                                    }
                                }
                                adapter3.setNewData(selectionResult.getData());
                            }

                            @Override
                            public void onFailure(String message, Throwable e) {
                                super.onFailure(message, e);
                                ToastUtil.showOne(getContext(), message);
                                progressDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message, Throwable e) {
                        super.onFailure(message, e);
                        ToastUtil.showOne(getContext(), message);
                        progressDialog.dismiss();
                    }
                });

            }

            @Override
            public void onFailure(String message, Throwable e) {
                super.onFailure(message, e);
                // An ApiException stops the load with a toast. Any other failure restarts the
                // whole chain from the top level, a few times in all, then stops the same way.
                if (e instanceof ApiException || retries-- <= 0) {
                    ToastUtil.showOne(getContext(), message);
                    progressDialog.dismiss();
                } else {
                    getJobPosition0();
                }

            }
        });
    }

    /**
     * Looks up the four lists and the submit button and gives each list an adapter and a click
     * handler. Handlers refer to adapters created further down only when clicked, by which time
     * all four exist.
     */
    public void getView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        rv1 = (RecyclerView) findViewById(R.id.rv1);
        rv2 = (RecyclerView) findViewById(R.id.rv2);
        rv3 = (RecyclerView) findViewById(R.id.rv3);
        adapter1 = new SelectAdapter(getContext());
        rv1.setLayoutManager(new LinearLayoutManager(getContext()));
        rv1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder commonHolder, int i) {
                // Both lower levels are cleared before the request, so rows from the previous
                // parent do not stay on screen while loading or after a failure.
                adapter2.setNewData(new ArrayList<SelectionResult.DataBean>());
                adapter3.setNewData(new ArrayList<SelectionResult.DataBean>());
                progressDialog.show();
                MNet.get().getJobPosition(adapter1.getItem(i).getId(), new MCommonCallback<SelectionResult>() {
                    @Override
                    public void onSuccess(SelectionResult selectionResult) {
                        progressDialog.dismiss();
                        adapter2.setNewData(selectionResult.getData());

                    }

                    @Override
                    public void onFailure(String message, Throwable e) {
                        super.onFailure(message, e);
                        ToastUtil.showOne(getContext(), message);
                        progressDialog.dismiss();
                    }
                });

            }
        });

        adapter2 = new SelectAdapter(getContext());
        rv2.setLayoutManager(new LinearLayoutManager(getContext()));
        rv2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder commonHolder, int i) {
                // Only level 3 is cleared; levels 1 and 2 keep their rows.
                adapter3.setNewData(new ArrayList<SelectionResult.DataBean>());
                progressDialog.show();
                MNet.get().getJobPosition(adapter2.getItem(i).getId(), new MCommonCallback<SelectionResult>() {
                    @Override
                    public void onSuccess(SelectionResult selectionResult) {
                        progressDialog.dismiss();

                        // Rows whose id is already in the grid arrive ticked; the nested loops
                        // compare every grid entry with every new row.
                        for (SelectionResult.DataBean select : adapter.getData()) {
                            for (SelectionResult.DataBean data : selectionResult.getData()) {
                                if (select.getId().equals(data.getId())) {
                                    data.setSelect(true);
                                }
                            }
                        }
                        adapter3.setNewData(selectionResult.getData());

                    }

                    @Override
                    public void onFailure(String message, Throwable e) {
                        super.onFailure(message, e);
                        ToastUtil.showOne(getContext(), message);
                        progressDialog.dismiss();
                    }
                });

            }
        });

        adapter3 = new MultiSelectionAdapter(getContext());
        rv3.setLayoutManager(new LinearLayoutManager(getContext()));
        rv3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder commonHolder, int i) {
                // The row's flag is flipped first, so a clone made below is taken with its flag
                // already set to true.
                adapter3.getItem(i).setSelect(!adapter3.getItem(i).isSelect());
                adapter3.notifyDataSetChanged();
                boolean isHas = false;
                // A matching id in the grid means the row was chosen, so that entry is removed;
                // the break ends the loop right after the removal, so iteration does not continue
                // over the changed list.
                for (SelectionResult.DataBean select : adapter.getData()) {
                    if (select.getId().equals(adapter3.getItem(i).getId())) {
                        adapter.getData().remove(select);
                        isHas = true;
                        break;
                    }
                }
                if (!isHas) {
                    try {
                        // Otherwise a copy is added; if cloning throws, the stack trace is printed
                        // and nothing is added.
                        adapter.addData((SelectionResult.DataBean) adapter3.getItem(i).clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });

        adapter = new MultiSelectionAdapter(getContext());
        // Chosen positions are laid out three per row, with spacing taken from the dp25 dimension.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rv.setLayoutManager(layoutManager);
        RecyclerViewUtil.addSpace(rv, layoutManager, 0, (int) getContext().getResources().getDimension(R.dimen.dp25));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder commonHolder, int i) {
                // Removing a grid entry unticks the level-3 row with the same id, if the level 3
                // currently shown holds one; only the first match is changed.
                for (SelectionResult.DataBean data : adapter3.getData()) {
                    if (data.getId().equals(adapter.getItem(i).getId())) {
                        data.setSelect(false);
                        adapter3.notifyDataSetChanged();
                        break;
                    }
                }
                // remove with an int argument removes by position i.
                adapter.getData().remove(i);
                adapter.notifyDataSetChanged();
            }
        });

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        // A click on the view with id l_dialog closes the dialog without calling the listener.
        findViewById(R.id.l_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Chosen positions as held by the grid adapter, returned as a raw List.
     */
    public List getData() {
        return adapter.getData();
    }

    /**
     * Must run after getView, because it uses mBtnSubmit.
     */
    public void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Only grid entries whose select flag is true are passed on; entries added by
                    // the level-3 handler carry a true flag because they are cloned after the
                    // flip. With no listener set, the dialog still closes.
                    List<SelectionResult.DataBean> selected = new ArrayList<>();
                    for (SelectionResult.DataBean data : adapter.getData()) {
                        if (data.isSelect()) {
                            selected.add(data);
                        }

                    }
                    selectListener.onSelect(selected);
                }

                SelectJobPositionDialog.super.dismiss();

            }
        });
    }

    /**
     * 显示此职位
     *
     * @param ids
     */
    public void setSelectIds(List<SelectionResult.DataBean> ids) {
        // A null list leaves the grid and the ticks unchanged and calls no listener.
        if (ids == null) return;
        // 1. 显示到更多
        adapter.setNewData(ids);
        // 2. 选择的打勾
        for (SelectionResult.DataBean data2 : adapter3.getData()) {
            // Each level-3 row's flag is reset and then set only if its id appears in the new grid
            // list, so ticks left from earlier choices are dropped.
            data2.setSelect(false);
            for (SelectionResult.DataBean data : adapter.getData()) {
                if (data2.getId().equals(data.getId())) {
                    data2.setSelect(true);
                }
            }
        }
        adapter3.notifyDataSetChanged();
        // Unlike submit, the listener gets the passed list as it is, without filtering by flag,
        // and the dialog stays open.
        if (selectListener != null)
            selectListener.onSelect(ids);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the chosen positions, either from the submit button or from setSelectIds.
     */
    public interface SelectListener {
        void onSelect(List<SelectionResult.DataBean> list);
    }

}
