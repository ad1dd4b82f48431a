/*
 * Lists equipment entries from EquipmentListResult.DataBean with picture, dealer text, model tag,
 * name, price, dates and years of use, plus delete and edit buttons. Taps on delete, edit and the
 * row body go to one ViewClickListener with the bound item. Tags are views inflated into the row's
 * l_tags container. That container is emptied on every bind before the model tag is added.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.EquipmentListResult;

public class DeviceManagerAdapter extends BaseRecyclerAdapter<EquipmentListResult.DataBean> {
    private Context context;

    public DeviceManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_device_manager;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        EquipmentListResult.DataBean dataBean = getItem(position);
        //设置设备图片
        ImageView img = (ImageView) holder.getView(R.id.iv_pic);
        Glide.with(context).load(dataBean.getMainpic()).into(img);
        holder.setText(R.id.tv_seller, dataBean.getIsdealer());
        //添加标签
        LinearLayout lTag = (LinearLayout) holder.getView(R.id.l_tags);
        // Recycled rows still hold the tags of the item they showed before, so the container is
        // emptied first; without this, tags would pile up while scrolling.
        lTag.removeAllViews();
        //型号为空时不显示标签
        if (!dataBean.getModel().equals("")) {
            addTag(lTag, dataBean.getModel());
        }
        holder.setText(R.id.tv_name, dataBean.getP_allname());
        // Shown with a yen sign and the 万 unit, e.g. a price of 12.5 gives "¥ 12.5万".
        holder.setText(R.id.tv_price, "¥ " + dataBean.getPrice()+"万");
        holder.setText(R.id.tv_manufacture_date, "生产日期：" + dataBean.getProduction_date());
        // getKilometre is shown as years of use, e.g. 3 gives "使用年限：3年".
        holder.setText(R.id.tv_year, "使用年限：" + dataBean.getKilometre() + "年");
        holder.setText(R.id.tv_date, dataBean.getListtime());
        // Handlers are set on each bind so they carry the item now in this row; without a listener
        // the taps do nothing.
        holder.getView(R.id.bt_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) viewClickListener.onDel(dataBean);
            }
        });
        holder.getView(R.id.bt_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) viewClickListener.onEdit(dataBean);
            }
        });
        holder.getView(R.id.l_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) viewClickListener.onItemClick(dataBean);
            }
        });
    }

    /**
     * 添加标签
     */
    private void addTag(LinearLayout lTag, String tag) {
        // Inflated with no parent, so the view has no layout params until addView gives it the
        // container's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_tag, null);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        tvTag.setText(tag);
        lTag.addView(view);
        //不是第一个标签时添加间隔
        if (lTag.getChildCount() > 1) {
            // The cast works because addView has just given the view LinearLayout.LayoutParams.
            // The dp6 left margin applies only from the second tag on, so the first tag sits flush
            // with the container's edge.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp6);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Optional and set through setViewClickListener; while it is null, all three taps are ignored.
     */
    private ViewClickListener viewClickListener;

    public interface ViewClickListener {
        void onDel(EquipmentListResult.DataBean dataBean);

        void onEdit(EquipmentListResult.DataBean dataBean);

        void onItemClick(EquipmentListResult.DataBean dataBean);
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }
}
