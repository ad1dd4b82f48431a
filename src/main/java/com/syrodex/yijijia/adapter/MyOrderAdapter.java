/*
 * Binds order records to rows of the item_my_order layout, one bean per row, turning each bean's
 * fields into labelled text. Every field is set on every bind, so a recycled row never shows text
 * from an earlier order.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MOrderListResult;

public class MyOrderAdapter extends BaseRecyclerAdapter<MOrderListResult.DataBean> {

    private Context context;

    public MyOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_order;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        // Status and title are shown raw. The quantity becomes x plus the number, and the total
        // gets a 元 suffix, so num 3 and money 120 show as x3 and 总计：120元.
        final MOrderListResult.DataBean bean = getItem(position);
        commonHolder.setText(R.id.tv_order_num, "单号：" + bean.getOrder_only());
        commonHolder.setText(R.id.tv_status, bean.getStatus());
        commonHolder.setText(R.id.tv_title, bean.getTitle());
        commonHolder.setText(R.id.tv_pic, "x" + bean.getNum());
        commonHolder.setText(R.id.tv_date_delivery, "交货日期：" + bean.getComplete_time());
        commonHolder.setText(R.id.tv_total, "总计：" + bean.getMoney() + "元");

    }
}
