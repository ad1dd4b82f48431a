/*
 * Shows collected inquiries from MCollectionListResult, each row with the inquiry picture, title,
 * categories, two dates and the collected date. setSelectAble turns selection mode on or off. In
 * that mode every row also shows a check icon whose selected state follows the item's isSelect
 * flag. The adapter only displays that flag and never changes it.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.aplus.kira.kiralibrary.tools.UsualTools;
import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MCollectionListResult;

/**
 * 收藏
 */

public class CollectionAdapter extends BaseRecyclerAdapter<MCollectionListResult.DataBean> {
    private Context context;
    /**
     * False by default, so the check icon starts hidden.
     */
    private boolean selectAble;

    public CollectionAdapter(Context context) {
        this.context = context;
    }

    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        // Rebinds every row so rows already on screen show or hide the icon at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_collection;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        MCollectionListResult.DataBean dataBean = getItem(position);
        //设置图片
        MCollectionListResult.DataBean.InquiryBean inquiryBean = dataBean.getInquiry();
        ImageView img = (ImageView) holder.getView(R.id.iv_pic);
        Glide.with(context).load(dataBean.getInquiry().getImg_url()).into(img);
        //设置文字
        holder.setText(R.id.tv_title, inquiryBean.getTitle());
        // Business names are joined with "、", e.g. ["steel", "cement"] gives "steel、cement". A
        // single entry is used as is; no names leave the value empty.
        String classification = null;
        if (inquiryBean.getBusiness() != null) {
            for (String s : inquiryBean.getBusiness()) {
                if (classification == null) {
                    classification = s;
                } else {
                    classification = classification + "、" + s;
                }
            }
        }
        holder.setText(R.id.tv_classification, "分类：" + (classification == null ? "" : classification));
        holder.setText(R.id.tv_date_end, "询价截止：" + inquiryBean.getStart_time());
        holder.setText(R.id.tv_date_delivery, "交货日期：" + inquiryBean.getOut_time());
        // getTime is made a string and formatted as a yyyy-MM-dd date by
        // UsualTools.TimestampToDate.
        holder.setText(R.id.tv_time, UsualTools.TimestampToDate(dataBean.getTime() + "", "yyyy-MM-dd"));
        //勾选框
        ImageView imgIsSelect = holder.getImage(R.id.img_select);
        // Both branches set visibility, so a recycled row never keeps the icon state from the
        // other mode.
        if (selectAble) {
            imgIsSelect.setVisibility(View.VISIBLE);
            // setSelected drives the icon's checked look from the item's flag.
            imgIsSelect.setSelected(dataBean.isSelect());
        } else {
            imgIsSelect.setVisibility(View.GONE);
        }
    }
}
