/*
 * Shows categories, each with its name and a picture that Glide loads into a circular image view.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.aplus.kira.kiralibrary.view.circularimg.CircularImage;
import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.CategoryResult;

public class FunctionAdapter extends BaseRecyclerAdapter<CategoryResult.DataBean> {

    private Context context;

    public FunctionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_function;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        CategoryResult.DataBean bean = getItem(position);
        // The cast requires iv_pic in item_function to be a CircularImage; any other view type
        // there throws ClassCastException at bind time.
        CircularImage ivPic = (CircularImage) commonHolder.getView(R.id.iv_pic);
        Glide.with(context).load(bean.getImage()).into(ivPic);
        commonHolder.setText(R.id.tv_name, bean.getName());
    }
}
