/*
 * Binds the quoted items nested inside one quote row of PriceListAdapter. Each row shows an image
 * loaded with Glide from the item's URL, the material name, and a labelled unit price, material
 * number, quantity and total.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MPriceListResult;

public class PriceListItemAdapter extends BaseRecyclerAdapter<MPriceListResult.DataBeanX.OffersOfInquiryBean.DataBean> {
    private Context context;

    public PriceListItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_price_item;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        MPriceListResult.DataBeanX.OffersOfInquiryBean.DataBean dataBean = getItem(position);

        ImageView ivPic = (ImageView) commonHolder.getView(R.id.iv_pic);
        Glide.with(context).load(dataBean.getImg_url()).into(ivPic);

        commonHolder.setText(R.id.tv_name, dataBean.getMaterial());
        // Prices get a 元 suffix, and the quantity is x plus the count plus 件, so num 5 gives x5件.
        // The total is read from the bean, not computed from price and count.
        commonHolder.setText(R.id.tv_price, "单价：" + dataBean.getPrice() + "元");
        commonHolder.setText(R.id.tv_number, "材料编号：" + dataBean.getM_barnd());
        commonHolder.setText(R.id.tv_pic, "x" + dataBean.getNum() + "件");
        commonHolder.setText(R.id.tv_total, "总价：" + dataBean.getTotal() + "元");
    }
}
