/*
 * Binds quotation records to rows of item_quotation as labelled text: order number, status, title,
 * requesting company, inquiry deadline and delivery date.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MQuotationListResult;

public class QuotationAdapter extends BaseRecyclerAdapter<MQuotationListResult.DataBean> {
    private Context context;

    public QuotationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_quotation;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        MQuotationListResult.DataBean bean = getItem(position);
        // Status and title are shown raw, and the other fields get a Chinese label prefix, so
        // inquiry_id 1001 shows as 单号：1001. Every field is set on each bind, so recycled rows
        // carry nothing over.
        commonHolder.setText(R.id.tv_order_num, "单号：" + bean.getInquiry_id());
        commonHolder.setText(R.id.tv_status, bean.getStatus());
        commonHolder.setText(R.id.tv_title, bean.getTitle());
        commonHolder.setText(R.id.tv_company, "需求企业：" + bean.getA_name());
        commonHolder.setText(R.id.tv_date_end, "询价截止：" + bean.getStart_time());
        commonHolder.setText(R.id.tv_date_delivery, "交货日期：" + bean.getOut_time());
    }
}
