package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.EquipmentListResult;

/**
 * 二手设备列表: picture, name, seller type, model tag, price and dates of one listing. Taps go
 * through the adapter's item click listener.
 */
public class SecondhandGoodsAdapter extends BaseRecyclerAdapter<EquipmentListResult.DataBean> {
    private Context context;

    public SecondhandGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_secondhand_goods;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        EquipmentListResult.DataBean dataBean = getItem(position);
        ImageView img = holder.getImage(R.id.iv_pic);
        Glide.with(context).load(dataBean.getMainpic()).into(img);
        holder.setText(R.id.tv_name, dataBean.getP_allname());
        holder.setText(R.id.tv_seller, dataBean.getIsdealer());
        // No model, no tag.
        if (TextUtils.isEmpty(dataBean.getModel())) {
            holder.getView(R.id.tv_model).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_model).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_model, dataBean.getModel());
        }
        // The price is in units of ten thousand yuan, e.g. 12.5 gives "¥ 12.5万".
        holder.setText(R.id.tv_price, "¥ " + dataBean.getPrice() + "万");
        holder.setText(R.id.tv_manufacture_date, "生产日期：" + dataBean.getProduction_date());
        holder.setText(R.id.tv_year, "使用年限：" + dataBean.getKilometre() + "年");
        holder.setText(R.id.tv_date, dataBean.getListtime());
    }
}
