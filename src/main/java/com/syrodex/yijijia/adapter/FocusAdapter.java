/*
 * Lists followed enterprises: a picture loaded with Glide, the name, business ranges joined into
 * one label, annual output and years since founding. A selection mode, switched by setSelectAble,
 * shows a check image on every row that reflects each item's select flag. When the mode is off,
 * the check image is hidden.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.MFocusResult;

public class FocusAdapter extends BaseRecyclerAdapter<MFocusResult.DataBean> {

    private Context context;
    private boolean selectAble;


    public FocusAdapter(Context context) {
        this.context = context;
    }

    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        // Rebinds every row, because the flag decides each row's check image visibility.
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_focus;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {

        // The row reads the nested admission bean, not the outer data bean.
        MFocusResult.DataBean.AdmissionBean bean = getItem(position).getAdmission();
        ImageView ivPic = (ImageView) commonHolder.getView(R.id.iv_pic);
        Glide.with(context).load(bean.getImage()).into(ivPic);
        commonHolder.setText(R.id.tv_name, bean.getName());

        String ranges = "";
        if (bean.getRange() != null) {
            for (String range : bean.getRange()) {
                // Ranges are joined with the enumeration comma, so ["A","B","C"] gives "A、B、C". A
                // null or empty list leaves only the label's prefix.
                if (ranges.equals("")) {
                    ranges = range;
                } else {
                    ranges = ranges + "、" + range;
                }
            }
        }

        commonHolder.setText(R.id.tv_classification, "企业所属：" + ranges);
        commonHolder.setText(R.id.tv_ouput_value, "年产值：" + bean.getProduction() + "万" + " | " + "成立年限：" + bean.getEstablish_year() + "年");

        ImageView ivSelect = commonHolder.getImage(R.id.img_select);
        // Both branches set visibility, so a recycled row never keeps the state of an earlier
        // mode.
        if (selectAble) {
            ivSelect.setVisibility(View.VISIBLE);
            ivSelect.setSelected(bean.isSelect());
        } else {
            ivSelect.setVisibility(View.GONE);
        }

    }

}
