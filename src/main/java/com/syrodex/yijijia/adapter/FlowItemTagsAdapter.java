package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;

import java.util.List;

/**
 * Tag chips of a list row or detail screen (welfare, business): each string is shown unchanged as
 * one chip. The tags are given at construction.
 */
public class FlowItemTagsAdapter extends BaseRecyclerAdapter<String> {

    private Context context;

    public FlowItemTagsAdapter(Context context, List<String> tags) {
        this.context = context;
        setNewData(tags);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_flow_tag;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        commonHolder.setText(R.id.tv_tag, getItem(position));
    }
}
