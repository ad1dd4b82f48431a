/*
 * Lists options for multiple choice, each row with the option's name and an image whose selected
 * state follows the item's select flag.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class MultiSelectionAdapter extends BaseRecyclerAdapter<SelectionResult.DataBean> {

    private Context context;


    public MultiSelectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_multi_selection;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        SelectionResult.DataBean bean = getItem(position);
        commonHolder.setText(R.id.iv_selection_name, bean.getName());
        // The image shows the flag as of the last bind; a toggled flag appears only after the row
        // is bound again, for example through notifyItemChanged.
        commonHolder.getImage(R.id.iv_selection).setSelected(bean.isSelect());
    }
}
