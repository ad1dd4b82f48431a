/*
 * Lists bookings from BookListResult.DataBean. Each row shows the order number, date, name, phone,
 * booked time and message, each value behind its own label. Rows are for display only and handle
 * no clicks.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.BookListResult;

public class BookManagerAdapter extends BaseRecyclerAdapter<BookListResult.DataBean> {
    private Context context;

    public BookManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_book_manager;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        BookListResult.DataBean bookListResult = getItem(position);
        holder.setText(R.id.tv_order_num, "设备单号："+bookListResult.getPid());
        // Adding "" turns the value into a String for setText.
        holder.setText(R.id.tv_date, bookListResult.getAddtime()+"");
        holder.setText(R.id.tv_name, "姓名：" + bookListResult.getName());
        holder.setText(R.id.tv_phone, "手机：" + bookListResult.getPhone());
        holder.setText(R.id.tv_book_time, "预约时间：" + bookListResult.getOrdertime());
        holder.setText(R.id.tv_remark, "留言：" + bookListResult.getOrderinfo());
    }
}
