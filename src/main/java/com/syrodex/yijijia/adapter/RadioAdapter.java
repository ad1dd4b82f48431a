/*
 * Shows selection entries as a radio-style list, where each row has the entry's name and an image
 * whose selected state mirrors the entry's select flag.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

public class RadioAdapter extends BaseRecyclerAdapter<SelectionResult.DataBean> {
    private Context context;

    public RadioAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_radio;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        SelectionResult.DataBean entity = getItem(position);
        commonHolder.setText(R.id.tv_content, entity.getName());
        ImageView img_radio = commonHolder.getImage(R.id.img_radio);
        // Set on every bind, true or false, so a recycled row never keeps another entry's checked
        // look. To change the selection, update the beans and rebind.
        img_radio.setSelected(entity.isSelect());
    }
}
