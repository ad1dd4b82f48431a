/*
 * Lists the user's collected entries, with pull-to-refresh and a manage mode for cancelling
 * several at once. getData fetches the list and appends it to the adapter, so every reload first
 * empties the adapter. setSelectAble switches between browsing, where a tap opens the inquiry
 * detail, and selecting, where a tap toggles an entry's flag. updateSelect recounts those flags
 * after each change to refresh the count text and the select-all icon. The cancel button sends the
 * selected ids and, on success, leaves manage mode and reloads.
 */
package com.syrodex.yijijia.activity.personal;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.main.InquirySheetDetailActivity;
import com.syrodex.yijijia.adapter.CollectionAdapter;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.MCollectionListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity {
    @BindView(R.id.l_refresh)
    SmartRefreshLayout lRefresh;
    @BindView(R.id.rv)
    RecyclerView rv;

    CollectionAdapter adapter;
    @BindView(R.id.bt_manager)
    Button btManager;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.l_bottom)
    ConstraintLayout lBottom;
    /**
     * Derived by updateSelect. It decides whether tapping img_select clears every flag or sets
     * every flag.
     */
    private boolean isAllSelect;
    private boolean selectAble;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        lRefresh.setEnableRefresh(true);
        // Load-more stays off because getData takes no page argument, so onLoadmore is left empty.
        lRefresh.setEnableLoadmore(false);
        lRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The adapter is cleared first because getData appends; without this, each refresh
                // would duplicate the list.
                adapter.setNewData(new ArrayList<>());
                getData();
            }
        });
        initRv();
        // Must follow initRv, because setSelectAble calls into the adapter.
        setSelectAble(false);
        getData();
    }

    private void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        lBottom.setVisibility(selectAble ? View.VISIBLE : View.GONE);
        adapter.setSelectAble(selectAble);
        btManager.setText(selectAble ? "取消" : "管理");
    }

    private void initRv() {
        adapter = new CollectionAdapter(getApplicationContext());
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                MCollectionListResult.DataBean dataBean = adapter.getItem(position);
                if (selectAble) {
                    dataBean.setSelect(!dataBean.isSelect());
                    // The whole list is redrawn to show the new flag, then updateSelect recounts
                    // it.
                    adapter.notifyDataSetChanged();
                    updateSelect();
                } else {
                    // Opens the detail screen with 1 and the entry's inquiry id.
                    InquirySheetDetailActivity.toActivity(1, dataBean.getInquiry().getId());
                }
            }
        });
    }

    private void getData() {
        MNet.get().getMyCollectionList(new MCommonCallback<MCollectionListResult>() {
            @Override
            public void onSuccess(MCollectionListResult mCollectionListResult) {
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
                // The fetched data is appended to whatever is already in the adapter. When the
                // combined list is empty, the tip is shown instead.
                adapter.appendData(mCollectionListResult.getData());
                if (adapter.getData().size() == 0)
                    tvTip.setVisibility(View.VISIBLE);
                else
                    tvTip.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                super.onFailure(s, throwable);
                lRefresh.finishRefresh();
                lRefresh.finishLoadmore();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.bt_manager, R.id.img_select, R.id.bt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_manager:
                // Switching modes does not reset the entries' flags. updateSelect recomputes the
                // count so the bar is accurate when it appears.
                setSelectAble(!selectAble);
                updateSelect();
                break;
            case R.id.img_select:
                if (isAllSelect)//当前全选，变为全不选
                {
                    for (MCollectionListResult.DataBean dataBean : adapter.getData()) {
                        dataBean.setSelect(false);
                    }
                } else {
                    for (MCollectionListResult.DataBean dataBean : adapter.getData()) {
                        dataBean.setSelect(true);
                    }
                }
                // Every flag was overwritten, so the full list is redrawn before isAllSelect is
                // recomputed.
                adapter.notifyDataSetChanged();
                updateSelect();
                break;
            case R.id.bt_cancel:
                // Selected ids are joined with commas, so entries with ids 3 and 7 give "3,7".
                // null stays as the marker for nothing selected.
                String ids = null;
                for (MCollectionListResult.DataBean dataBean : adapter.getData()) {
                    if (dataBean.isSelect()) {
                        if (ids == null)
                            ids = "" + dataBean.getId();
                        else
                            ids = ids + "," + dataBean.getId();
                    }
                }
                if (ids == null) {
                    showOne("请选择要取消的收藏");
                    return;
                }
                showProgressDialog();
                MNet.get().myCancelCollectCompanyALot(ids, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        // On success the screen leaves manage mode, empties the adapter and
                        // refetches so the cancelled entries disappear.
                        setSelectAble(false);
                        adapter.setNewData(new ArrayList<>());
                        getData();
                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {
                        super.onFailure(s, throwable);
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }

    /**
     * Counts the flagged entries. For example, 2 of 5 flagged gives "2/5" and isAllSelect false.
     * For an empty list, 0 equals 0, so isAllSelect becomes true and the icon shows selected.
     */
    private void updateSelect() {
        int count = 0;
        for (MCollectionListResult.DataBean dataBean : adapter.getData()) {
            if (dataBean.isSelect())
                count++;
        }
        tvCount.setText(count + "/" + adapter.getData().size());
        isAllSelect = (count == adapter.getData().size());
        imgSelect.setSelected(isAllSelect);
    }
}
