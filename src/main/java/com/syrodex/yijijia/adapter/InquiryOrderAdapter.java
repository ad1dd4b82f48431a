/*
 * Binds each row of the user's inquiry-sheet list from one MInquiryListResult.DataBean. The base
 * adapter holds the data and creates the holders; this class picks the row layout and writes five
 * texts.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MInquiryListResult;

/**
 * 我的询价单: one of the user's own inquiry sheets. Binds text only; taps go through the item
 * click listener.
 */
public class InquiryOrderAdapter extends BaseRecyclerAdapter<MInquiryListResult.DataBean> {
    private Context context;

    public InquiryOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_inquiry_order;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        MInquiryListResult.DataBean bean = getItem(position);
        // String concatenation turns a null field into the text "null" after the label.
        commonHolder.setText(R.id.tv_order_num, "单号：" + bean.getInquiry_id());
        // Status and title are shown as the server sent them, without a prefix.
        commonHolder.setText(R.id.tv_status, bean.getStatus());
        commonHolder.setText(R.id.tv_title, bean.getTitle());
        // The deadline label is filled from getStart_time and the delivery label from getOut_time.
        commonHolder.setText(R.id.tv_date_end, "询价截止：" + bean.getStart_time());
        commonHolder.setText(R.id.tv_date_delivery, "交货日期：" + bean.getOut_time());
    }
}
