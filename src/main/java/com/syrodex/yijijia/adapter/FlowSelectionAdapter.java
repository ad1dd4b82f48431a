/*
 * Lists selection options, each row showing the option's name and an image whose selected state
 * follows the item's select flag.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class FlowSelectionAdapter extends BaseRecyclerAdapter<SelectionResult.DataBean> {

    private Context context;

    public FlowSelectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_add_inquiry_selection;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        SelectionResult.DataBean bean = getItem(position);
        commonHolder.setText(R.id.iv_selection_name, bean.getName());
        // The image reflects isSelect only as of this bind; a change to the flag shows after the
        // row is bound again.
        commonHolder.getImage(R.id.iv_selection).setSelected(bean.isSelect());
    }

}
