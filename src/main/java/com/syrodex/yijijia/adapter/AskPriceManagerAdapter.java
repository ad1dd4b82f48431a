/*
 * Fills each row of the price-inquiry list from one InquiryListResult.DataBean. The base adapter
 * holds the items and creates the holders; this class only names the row layout and writes four
 * texts into it.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.InquiryListResult;

/**
 * 询价管理: one price inquiry left on the user's equipment (who asked, how to reach them, when).
 */
public class AskPriceManagerAdapter extends BaseRecyclerAdapter<InquiryListResult.DataBean> {
    private Context context;

    public AskPriceManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ask_price_manager;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        InquiryListResult.DataBean bean = getItem(position);
        // Each label is a fixed prefix joined to the raw value, so a null field shows as "null"
        // after the prefix.
        holder.setText(R.id.tv_order_num, "设备单号：" + bean.getPid());
        // The date is shown as sent, with no prefix.
        holder.setText(R.id.tv_date, bean.getAddtime());
        holder.setText(R.id.tv_name, "姓名：" + bean.getName());
        holder.setText(R.id.tv_phone, "手机：" + bean.getPhone());
    }
}
