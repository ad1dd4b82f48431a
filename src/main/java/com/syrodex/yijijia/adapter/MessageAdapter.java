/*
 * Lists messages, rendering each message's info as HTML into the title and showing its time.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MMessageResult;

public class MessageAdapter extends BaseRecyclerAdapter<MMessageResult.DataBean> {

    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_message;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {

        MMessageResult.DataBean bean = getItem(position);
        // A null info sets an empty string instead of going through Html.fromHtml, so a reused row
        // never keeps an older message's text.
        if (null != bean.getInfo()) {
            commonHolder.setText(R.id.tv_title, Html.fromHtml(bean.getInfo()));
        } else {
            commonHolder.setText(R.id.tv_title, "");
        }
        commonHolder.setText(R.id.tv_time, bean.getTime());
    }
}
