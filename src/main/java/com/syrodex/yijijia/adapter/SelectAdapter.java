/*
 * Shows selection entries as plain text options, coloured by their select flag: orangefc7000 when
 * selected and black333 otherwise.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class SelectAdapter extends BaseRecyclerAdapter<SelectionResult.DataBean> {
    private Context context;

    public SelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_select1;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        SelectionResult.DataBean entity = getItem(position);
        TextView tvSelect1 = commonHolder.getText(R.id.tv_select1);
        tvSelect1.setText(entity.getName());
        // Both branches set the colour, so a recycled row never keeps the selected colour of
        // another entry. The adapter only reflects isSelect and never changes it.
        if (entity.isSelect()) {
            tvSelect1.setTextColor(context.getResources().getColor(R.color.orangefc7000));
        } else {
            tvSelect1.setTextColor(context.getResources().getColor(R.color.black333));
        }
    }
}
