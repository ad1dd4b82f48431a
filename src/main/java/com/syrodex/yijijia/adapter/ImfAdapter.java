/*
 * Lists news items, each with a thumbnail that Glide loads from the litpic field, plus the title,
 * the description and the publish time as text.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.NewsListResult;

public class ImfAdapter extends BaseRecyclerAdapter<NewsListResult.DataBean> {

    private Context context;

    public ImfAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_imf;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {

        NewsListResult.DataBean bean = getItem(position);
        ImageView ivPic = (ImageView) commonHolder.getView(R.id.iv_pic);
        // Glide loads asynchronously into the recycled view; binding the view again with another
        // URL replaces the earlier request for it.
        Glide.with(context).load(bean.getLitpic()).into(ivPic);
        commonHolder.setText(R.id.tv_title, bean.getTitle());
        commonHolder.setText(R.id.tv_des, bean.getDescription());
        commonHolder.setText(R.id.tv_time, bean.getPublish_time());
    }

}
