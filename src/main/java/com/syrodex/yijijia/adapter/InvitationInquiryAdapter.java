/*
 * Lists inquiries, each with a selection image driven by the item's select flag, the title, a
 * count of quoting enterprises taken from the click field, the inquiry deadline, the delivery date
 * and the quantity.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MInquiryResult;

public class InvitationInquiryAdapter extends BaseRecyclerAdapter<MInquiryResult.DataBean> {

    private Context context;

    public InvitationInquiryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_invitation_inquiry;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {

        MInquiryResult.DataBean bean = getItem(position);
        commonHolder.getImage(R.id.iv_selection).setSelected(bean.isSelect());
        commonHolder.setText(R.id.tv_name, bean.getTitle());
        // The count shown after the label is whatever getClick returns.
        commonHolder.setText(R.id.tv_number, "报价企业数：" + bean.getClick());
        commonHolder.setText(R.id.tv_date_end, "询价截止：" +bean.getStart_time());
        commonHolder.setText(R.id.tv_date_delivery, "交货日期：" + bean.getOut_time());
        // Quantity gets an x prefix, so a num of 2 shows as "x2".
        commonHolder.setText(R.id.tv_pic, "x" + bean.getNum());
    }
}
