/*
 * Binds inquiry records to quote rows: a thumbnail from the first image, a labelled order number,
 * the title, the joined category and material lists, deadline and delivery dates, the quantity and
 * an address. The category and material lists are each joined into one line with the 、 separator.
 * The address text comes from AddressHelper, which is given the province, city and area fields.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.PicturePriceResult;
import com.syrodex.yijijia.pub.util.AddressHelper;

public class PictureQuoteAdapter extends BaseRecyclerAdapter<PicturePriceResult.DataBean> {
    private Context context;

    public PictureQuoteAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_picture_quote;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        PicturePriceResult.DataBean dataBean = getItem(position);
        ImageView ivPic = (ImageView) commonHolder.getView(R.id.iv_pic);
        // Only the first image is loaded, and only when the list exists and is not empty;
        // otherwise the image view is left untouched.
        if (dataBean.getImgs() != null && dataBean.getImgs().size() > 0) {
            Glide.with(context).load(dataBean.getImgs().get(0)).into(ivPic);
        }
        commonHolder.setText(R.id.tv_order_num, "单号：" + dataBean.getInquiry_id());
        commonHolder.setText(R.id.tv_title, dataBean.getTitle());
        // The first element is taken as is and each later one is appended after 、, so [steel,
        // wood, glass] gives steel、wood、glass. A null list leaves the label with only its prefix.
        String classification = "";
        if (dataBean.getBusiness() != null) {
            for (String str : dataBean.getBusiness()) {
                if (classification.equals("")) {
                    classification = str;
                } else {
                    classification += "、" + str;
                }
            }
        }
        commonHolder.setText(R.id.tv_classification, "分类：" + classification);
        // Same joining as for the categories, applied to the material list.
        String material = "";
        if (dataBean.getMaterial() != null) {
            for (String str : dataBean.getMaterial()) {
                if (material.equals("")) {
                    material = str;
                } else {
                    material += "、" + str;
                }
            }
        }
        commonHolder.setText(R.id.tv_material, "材料：" + material);
        commonHolder.setText(R.id.tv_date_end, "询价截止：" + dataBean.getStart_time());
        commonHolder.setText(R.id.tv_date_delivery, "交货日期：" + dataBean.getOut_time());
        commonHolder.setText(R.id.tv_pic, "x" + dataBean.getNum());
        commonHolder.setText(R.id.tv_address, AddressHelper.newInstance(context).
                getAddress(dataBean.getProvince(), dataBean.getCity(), dataBean.getArea()));
    }
}
