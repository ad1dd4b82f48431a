/*
 * Shows each company with logo, name and a summary line, plus a follow button whose selected state
 * and label follow the entry's follow flag. A tap on the button passes the row's bean to a single
 * FocusClickListener. The adapter never changes the flag, so the button changes only after the
 * data is updated and the row is bound again.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.TalentCompanyResult;

public class TalentMarketCompanyAdapter extends BaseRecyclerAdapter<TalentCompanyResult.DataBean> {

    public interface FocusClickListener {
        void onFocusClick(TalentCompanyResult.DataBean bean);
    }

    private Context context;
    private FocusClickListener focusClickListener;

    public TalentMarketCompanyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_talent_market_company;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int i) {
        TalentCompanyResult.DataBean bean = getItem(i);
        Glide.with(context).load(bean.getLogo()).into((ImageView) commonHolder.getView(R.id.iv_pic));
        commonHolder.setText(R.id.tv_company_name, bean.getName());
        // For example, city A, position count 5 and job value B give "A |  职位5 | B".
        commonHolder.setText(R.id.tv_des, bean.getCity() + " |  职位" + bean.getPosition_num() + " | " + bean.getJob_mun());
        TextView textView = (TextView) commonHolder.getView(R.id.tv_focus);
        textView.setSelected(bean.isIs_follow());
        textView.setText(bean.isIs_follow() ? "取消关注" : "+关注");
        // The listener field is read at tap time, not at bind time, so a listener set after rows
        // are shown still gets taps, and while it is null taps do nothing.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusClickListener != null) {
                    focusClickListener.onFocusClick(bean);
                }
            }
        });
    }

    public void setFocusClickListener(FocusClickListener focusClickListener) {
        this.focusClickListener = focusClickListener;
    }
}
