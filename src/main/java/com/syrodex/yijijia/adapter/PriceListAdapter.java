/*
 * Lists the quotes received for an inquiry, one row per quoting company, each with a nested list
 * of its quoted items and an action button. The button label depends on whether the quote won and
 * on the is_enterprises flag. A tap hands the row's bean to the SelectClickListener. Set
 * is_enterprises before rows are bound, because it is read only during binding.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MPriceListResult;

public class PriceListAdapter extends BaseRecyclerAdapter<MPriceListResult.DataBeanX> {

    private Context context;
    private SelectClickListener selectClickListener;
    private boolean is_enterprises;

    public void setIs_enterprises(boolean is_enterprises) {
        this.is_enterprises = is_enterprises;
    }

    public PriceListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_price;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        final MPriceListResult.DataBeanX bean = getItem(position);

        commonHolder.setText(R.id.tv_company, bean.getName());
        commonHolder.setText(R.id.tv_days, "预计周期：" + bean.getWeek() + "天");
        commonHolder.setText(R.id.tv_total, "总价：" + bean.getTotal() + "元");

        // A fresh PriceListItemAdapter and LinearLayoutManager are installed on every bind. The
        // nested list therefore starts empty, and appendData shows only this company's offers,
        // never items left from a recycled row.
        RecyclerView rv = (RecyclerView) commonHolder.getView(R.id.rv_item);
        PriceListItemAdapter adapter = new PriceListItemAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.appendData(bean.getOffersOfInquiry().getData());

        Button btPost = (Button) commonHolder.getView(R.id.bt_post);
        // Winning rows are labelled as contact info regardless of is_enterprises. Other rows get
        // the select-company label only when is_enterprises is true; otherwise the quoted label the
        // layout starts with, so a reused row does not keep another row's label.
        if (bean.isIs_winning()) {
            btPost.setText("联系信息");
        } else {
            if (is_enterprises) {
                btPost.setText("选择该企业");
            } else {
                btPost.setText("已报价");
            }
        }
        // The handler captures this row's bean and is replaced on each bind. With no listener set,
        // the tap is ignored.
        commonHolder.getView(R.id.bt_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectClickListener != null) {
                    selectClickListener.onSelectClick(bean);
                }
            }
        });

    }

    /**
     * Callback for the action button; it receives the whole quote bean whichever label the button
     * shows.
     */
    public interface SelectClickListener {
        void onSelectClick(MPriceListResult.DataBeanX bean);
    }

    public void setSelectClickListener(SelectClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }
}
