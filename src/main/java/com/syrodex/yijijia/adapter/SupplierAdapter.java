/*
 * Binds second-hand market suppliers to rows: the logo loaded with Glide from the bean's logo
 * value, the name, and a labelled phone number and address.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.SecondhandMarketSupplierListResult;

public class SupplierAdapter extends BaseRecyclerAdapter<SecondhandMarketSupplierListResult.DataBean> {
    private Context context;


    public SupplierAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_supplier;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        SecondhandMarketSupplierListResult.DataBean dataBean = getItem(position);
        ImageView ivPic = (ImageView) commonHolder.getView(R.id.iv_pic);
        // Glide loads the logo into the row's image view on every bind. The phone and address
        // lines get Chinese label prefixes, such as 联系电话： before the number, while the name is
        // shown as is.
        Glide.with(context).load(dataBean.getLogo()).into(ivPic);
        commonHolder.setText(R.id.tv_name, dataBean.getName());
        commonHolder.setText(R.id.tv_phone, "联系电话：" + dataBean.getPhone());
        commonHolder.setText(R.id.tv_address, "联系地址：" + dataBean.getAddress());
    }
}
