/*
 * Shows selection entries as chip-like text options. Selected ones get an orange filled background
 * with white text, and the rest get a white background with a grey edge and grey text. The isFull
 * flag hides or shows the views view1 and view2 in every row.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class SelectAdapter2 extends BaseRecyclerAdapter<SelectionResult.DataBean> {
    private Context context;
    private boolean isFull;

    public SelectAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Read only during binding, so set it before the list is bound, or rebind after changing it.
     */
    public void setFull(boolean full) {
        isFull = full;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_select2;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        SelectionResult.DataBean entity = getItem(position);
        TextView tvSelect2 = commonHolder.getText(R.id.tv_select2);
        tvSelect2.setText(entity.getName());
        if (entity.isSelect()) {
            tvSelect2.setBackgroundResource(R.drawable.shape_solid_round_orange2);
            tvSelect2.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tvSelect2.setBackgroundResource(R.drawable.shape_solid_round_white_grey_edge);
            tvSelect2.setTextColor(context.getResources().getColor(R.color.grey999));
        }

        // GONE removes both views from the layout rather than only hiding them. Both branches set
        // visibility, so recycled rows follow the current flag.
        if (isFull) {
            commonHolder.getView(R.id.view1).setVisibility(View.GONE);
            commonHolder.getView(R.id.view2).setVisibility(View.GONE);
        } else {
            commonHolder.getView(R.id.view1).setVisibility(View.VISIBLE);
            commonHolder.getView(R.id.view2).setVisibility(View.VISIBLE);
        }
    }
}
