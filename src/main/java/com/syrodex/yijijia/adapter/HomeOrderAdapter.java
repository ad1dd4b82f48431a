/*
 * Shows high-quality orders on the home screen. Each row has its first picture, title, categories,
 * materials, inquiry deadline, delivery date and quantity. The business and material lists are
 * each joined into a single label, separated by the enumeration comma.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.HighQualityOrderResult;

public class HomeOrderAdapter extends BaseRecyclerAdapter<HighQualityOrderResult.DataBean> {

    private Context context;

    public HomeOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_order;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {

        HighQualityOrderResult.DataBean bean = getItem(position);
        ImageView ivPic = (ImageView) commonHolder.getView(R.id.iv_pic);
        // Only the first image is loaded. A null or empty list starts no load and clears the
        // picture a reused row showed.
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            Glide.with(context).load(bean.getImgs().get(0)).into(ivPic);
        } else {
            Glide.clear(ivPic);
        }
        commonHolder.setText(R.id.tv_title, bean.getTitle());

        // Built the same way as the material label below: ["X","Y"] becomes "X、Y", and a null list
        // leaves only the "分类：" prefix.
        String classification = "";
        if (bean.getBusiness() != null) {
            for (String classificationItem : bean.getBusiness()) {
                if (classification.equals("")) {
                    classification = classificationItem;
                } else {
                    classification = classification + "、" + classificationItem;
                }
            }
        }
        commonHolder.setText(R.id.tv_classification, "分类：" + classification);

        String material = "";
        if (bean.getMaterial() != null) {
            for (String materialItem : bean.getMaterial()) {
                if (material.equals("")) {
                    material = materialItem;
                } else {
                    material = material + "、" + materialItem;
                }
            }
        }

        commonHolder.setText(R.id.tv_material, "材料：" + material);

        // The inquiry deadline label takes start_time, and the delivery date label takes out_time.
        commonHolder.setText(R.id.tv_date_end, "询价截止：" + bean.getStart_time());
        commonHolder.setText(R.id.tv_date_delivery, "交货日期：" + bean.getOut_time());
        // Quantity gets an x prefix, so a num of 5 shows as "x5".
        commonHolder.setText(R.id.tv_pic, "x" + bean.getNum());

    }
}
