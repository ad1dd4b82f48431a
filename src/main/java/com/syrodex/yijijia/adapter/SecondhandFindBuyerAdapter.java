/*
 * Binds buyer requests in a second-hand market to rows: full name, a tag strip, the price in 万
 * with a ¥ prefix, the expected age and lifespan, and the date. The tag strip is rebuilt on each
 * bind by clearing it and adding tag views through addTag.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.BuyListResult;

public class SecondhandFindBuyerAdapter extends BaseRecyclerAdapter<BuyListResult.DataBean> {
    private Context context;

    public SecondhandFindBuyerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_secondhand_find_buyer;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        BuyListResult.DataBean dataBean = getItem(position);
        commonHolder.setText(R.id.tv_name, dataBean.getAllname());
        LinearLayout lTag = (LinearLayout) commonHolder.getView(R.id.l_tags);
        // Clearing first is needed because tags are added as new child views; without it, a
        // recycled row would pile up tags from earlier binds.
        lTag.removeAllViews();
        addTag(lTag, dataBean.getModel() + "");
        commonHolder.setText(R.id.tv_price, "¥ " + dataBean.getPrice() + "万");
        commonHolder.setText(R.id.tv_age_limit, "期望使用年限：" + dataBean.getAge());
        commonHolder.setText(R.id.tv_year, "期望使用寿命：" + dataBean.getKilometre() + "年");
        commonHolder.setText(R.id.tv_date, dataBean.getAddtime());

    }

    /**
     * Inflates one tag view without a parent and appends it. addView then gives the view
     * LinearLayout's default layout params, which the cast below relies on. Every tag after the
     * first gets a dp6 left margin, so tags are spaced apart but the first stays flush.
     */
    private void addTag(LinearLayout lTag, String tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_tag, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvTag.setText(tag);
        lTag.addView(view);
        if (lTag.getChildCount() > 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp6);
            view.setLayoutParams(params);
        }
    }
}
