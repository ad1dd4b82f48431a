/*
 * Shows picture thumbnails for MImageItem entries, loading each with Glide. An item without a path
 * shows the add_photo placeholder instead.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.entity.MImageItem;

import java.io.File;

/**
 * 扩展图片
 */

public class AddPicAdapter extends BaseRecyclerAdapter<MImageItem> {
    private Context context;

    public AddPicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_add_pic;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        MImageItem mImageItem = getItem(position);
        if (mImageItem.path != null) {
            // isFromNet picks the source: a network path is given to Glide as it is, and a local
            // one is wrapped as a file Uri. Both are cast to Object so the two branches share one
            // load call.
            Glide.with(context)
                    .load(mImageItem.isFromNet ? (Object) mImageItem.path : (Object) Uri.fromFile(new File(mImageItem.path)))
                    .into(holder.getImage(R.id.img_add));
        } else {
            holder.getImage(R.id.img_add).setImageResource(R.mipmap.add_photo);
        }
    }
}
