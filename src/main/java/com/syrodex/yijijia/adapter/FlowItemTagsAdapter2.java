/*
 * Shows a list of plain strings as tag rows, one string per row, each bound directly into the tag
 * layout's text view.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;

public class FlowItemTagsAdapter2 extends BaseRecyclerAdapter<String> {

    private Context context;

    public FlowItemTagsAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_detail_tag;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        commonHolder.setText(R.id.tv_tag, getItem(position));
    }
}
