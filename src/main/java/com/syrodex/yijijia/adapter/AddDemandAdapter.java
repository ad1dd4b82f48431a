/*
 * Binds a list of editable purchase-demand rows, each with a picture, four text fields and a
 * delete link. Picture and delete taps go to the ViewClickListener with the row's DemandEntity.
 * Edits in any field go to the single TextWatcher set through setWatcher. That watcher is shared
 * by all rows and all fields, and it is given no position.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.entity.DemandEntity;

import java.io.File;

/**
 * 采购需求
 */

public class AddDemandAdapter extends BaseRecyclerAdapter<DemandEntity> {
    private Context context;
    private ViewClickListener viewClickListener;
    /**
     * Shared by every field of every row. It stays null until setWatcher is called, and while it
     * is null no field is watched.
     */
    TextWatcher watcher;

    public AddDemandAdapter(Context context) {
        this.context = context;
    }

    public interface ViewClickListener {
        void onDelClick(DemandEntity demandEntity);

        void onPicClick(DemandEntity demandEntity);
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_add_demand;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        DemandEntity demandEntity = getItem(position);
        ImageView img = holder.getImage(R.id.iv_pic);
        // A row without a local path is cleared with resource 0, so a recycled view does not keep
        // the previous item's picture.
        if(demandEntity.path != null){
            // path is a file on the device, so it is loaded through a file Uri.
            Glide.with(context).load(Uri.fromFile(new File(demandEntity.path))).into(img);
        }else {
            img.setImageResource(0);
        }
        EditText etName = (EditText) holder.getView(R.id.et_name);
        EditText etPic = (EditText) holder.getView(R.id.et_pic);
        EditText etNum = (EditText) holder.getView(R.id.et_num);
        EditText etDes = (EditText) holder.getView(R.id.et_des);
        // The fields show this entity's values. The watcher is taken off while they are set, so
        // filling them fires none and a rebind adds it once.
        etName.removeTextChangedListener(watcher);
        etPic.removeTextChangedListener(watcher);
        etNum.removeTextChangedListener(watcher);
        etDes.removeTextChangedListener(watcher);
        // The four fields are filled from material, num, mBarnd and pic_content, in that order.
        etName.setText(demandEntity.material);
        etPic.setText(demandEntity.num);
        etNum.setText(demandEntity.mBarnd);
        etDes.setText(demandEntity.pic_content);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on each bind, so a click carries the item now in this
                // row; with a null listener the tap does nothing.
                if (viewClickListener != null) viewClickListener.onPicClick(demandEntity);
            }
        });

        holder.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) viewClickListener.onDelClick(demandEntity);
            }
        });

        if (watcher != null) {
            etName.addTextChangedListener(watcher);
            etPic.addTextChangedListener(watcher);
            etNum.addTextChangedListener(watcher);
            etDes.addTextChangedListener(watcher);
        }


    }

    /**
     * Rows bound before this call get the watcher only on their next bind.
     */
    public void setWatcher(TextWatcher watcher) {
        this.watcher = watcher;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
