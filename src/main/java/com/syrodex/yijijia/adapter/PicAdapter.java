/*
 * Shows a gallery of product images from a company detail. Each image URL is loaded with Glide,
 * and tapping the image opens a BigPictureDialog with the same URL.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.BigPictureDialog;
import com.syrodex.yijijia.pub.resultBean.CompanyDetailResult;

public class PicAdapter extends BaseRecyclerAdapter<CompanyDetailResult.DataBean.ProductBean.GallerysBean> {
    private Context context;

    public PicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_pic;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        // Kept in a final local so the click handler below can capture it. Each bind installs a
        // new handler, so a recycled row opens the image it currently shows.
        final String pic = getItem(position).getImg_url();
        ImageView ivPic = (ImageView) commonHolder.getView(R.id.img_pic);
        Glide.with(context).load(pic).into(ivPic);

        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BigPictureDialog(context).show(pic);
            }
        });
    }

}
