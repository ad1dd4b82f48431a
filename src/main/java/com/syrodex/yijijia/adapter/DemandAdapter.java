package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.BigPictureDialog;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.resultBean.InquiryDetailResult;

/**
 * 求购需求、意向需求列表
 */

public class DemandAdapter extends BaseRecyclerAdapter<InquiryDetailResult.DataBean.InquiryPicsDataBean.DataBeanX> {
    private Context context;
    private int businessType;
    private TextWatcher watcher;

    /**
     * @param businessType 2-意向需求
     */
    public DemandAdapter(Context context, int businessType) {
        this.context = context;
        this.businessType = businessType;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_demand;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder holder, int position) {
        InquiryDetailResult.DataBean.InquiryPicsDataBean.DataBeanX itemDataBean = getItem(position);
        //图片
        ImageView iv_pick = (ImageView) holder.getView(R.id.iv_pic);
        Glide.with(context).load(itemDataBean.getImg_url()).into(iv_pick);
        //标题
        holder.setText(R.id.tv_title, itemDataBean.getMaterial());
        //数量
        holder.setText(R.id.tv_pic, "x" + itemDataBean.getNum() + "件");
        //编号
        holder.setText(R.id.tv_number, "材料编号：" + itemDataBean.getMBarnd());
        //描述
        holder.setText(R.id.tv_des, "描述：" + itemDataBean.getPic_content());
        //价格
        EditText etPrice = (EditText) holder.getView(R.id.et_price);
        // One watcher is shared by every row's price field. It gets no position, so it cannot tell
        // which item changed. It is taken off while this item's price is set and put back once, so
        // a rebind neither fires it nor adds it again.
        etPrice.removeTextChangedListener(watcher);
        //意向需求时，无权限填写价格，在此显示价格
        if (businessType == 2) {
            etPrice.setText("" + itemDataBean.getPrice());
            etPrice.setEnabled(false);
            holder.getView(R.id.l_price).setEnabled(false);
        } else {
            // A reused row must not keep the price typed for the item it showed before.
            etPrice.setText("");
        }
        if (watcher != null) etPrice.addTextChangedListener(watcher);
        //登录用户角色为1时不显示价格栏
        holder.getView(R.id.l_price).setVisibility(Constant.getPersonalImf().role == 1 ? View.GONE : View.VISIBLE);
        //设置显示大图
        iv_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture opens it full size from the same URL used for the thumbnail.
                new BigPictureDialog(context).show(itemDataBean.getImg_url());
            }
        });
    }

    public void setWatcher(TextWatcher watcher) {
        this.watcher = watcher;
    }
}
