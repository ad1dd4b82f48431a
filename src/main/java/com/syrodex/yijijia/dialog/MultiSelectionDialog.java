/*
 * Shows a list of options the user can tick independently and reports the ticked ones to a
 * listener. Items come in through updateView, and each tap toggles one row. The submit button
 * collects the ticked items in list order, passes them to the SelectListener if one is set, and
 * closes the dialog. setSelectIds pre-ticks items whose id matches the given strings and reports
 * only those matches right away, so the listener and the data should be set before it is called.
 */
package com.syrodex.yijijia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.adapter.MultiSelectionAdapter;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选对话框
 */
public class MultiSelectionDialog extends Dialog {
    private RecyclerView rv;
    private Button mBtnSubmit;
    private MultiSelectionAdapter adapter;
    private SelectListener selectListener;

    public MultiSelectionDialog(Context context) {
        super(context, R.style.my_style_dialog);
        setContentView(R.layout.dialog_multi_selection);
        getView();
        initEvent();
    }

    /**
     * Must run before initEvent, because mBtnSubmit is assigned here and initEvent attaches a
     * listener to it.
     */
    public void getView() {
        rv = findViewById(R.id.rv);
        adapter = new MultiSelectionAdapter(getContext());
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Toggles the flag, so a second tap on the same row clears it again.
                adapter.getItem(position).setSelect(!adapter.getItem(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
        mBtnSubmit = findViewById(R.id.btn_submit);
        findViewById(R.id.l_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Raw List type; its elements are the SelectionResult.DataBean items last passed to
     * updateView.
     */
    public List getData() {
        return adapter.getData();
    }

    public void initEvent() {
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Built fresh on each submit; if nothing is ticked, the listener still
                    // receives an empty list.
                    List<SelectionResult.DataBean> list = new ArrayList<>();
                    for (SelectionResult.DataBean dataBean : adapter.getData()) {
                        if (dataBean.isSelect()) {
                            list.add(dataBean);
                        }
                    }
                    selectListener.onSelect(list);
                }
                // Calls Dialog's dismiss directly, so a dismiss override in a subclass is not run
                // on submit.
                MultiSelectionDialog.super.dismiss();
            }
        });
    }

    public void updateView(List<SelectionResult.DataBean> list) {
        adapter.setNewData(list);
    }

    /**
     * 将 id 匹配的数据设为选中，并通知监听器
     *
     * @param ids
     */
    public void setSelectIds(String[] ids) {
        // Only sets flags to true and never clears ticks on items whose ids are missing. Results
        // follow the order of ids, and a repeated id such as {"3","3"} adds the same bean twice. A
        // null entry in ids throws a NullPointerException at equals.
        List<SelectionResult.DataBean> selected = new ArrayList<>();
        for (String id : ids) {
            for (SelectionResult.DataBean bean : adapter.getData()) {
                if (id.equals(bean.getId())) {
                    bean.setSelect(true);
                    selected.add(bean);
                }
            }
        }

        adapter.notifyDataSetChanged();
        if (selectListener != null) {
            // The listener receives only the beans matched in this call, not items that were
            // already ticked.
            selectListener.onSelect(selected);
        }
    }


    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void onSelect(List<SelectionResult.DataBean> list);
    }
}
