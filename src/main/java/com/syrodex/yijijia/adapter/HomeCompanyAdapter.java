/*
 * Shows high-quality enterprises on the home screen, each with a picture loaded by Glide, the
 * enterprise name, business ranges joined into one label, annual output and founding years.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.HighQualityResult;

public class HomeCompanyAdapter extends BaseRecyclerAdapter<HighQualityResult.DataBean> {

    private Context context;

    public HomeCompanyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_company;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {

        HighQualityResult.DataBean bean = getItem(position);
        ImageView ivPic = (ImageView) commonHolder.getView(R.id.iv_pic);
        Glide.with(context).load(bean.getImage()).into(ivPic);
        commonHolder.setText(R.id.tv_name, bean.getA_name());
        commonHolder.setText(R.id.tv_classification, bean.getA_name());

        // Ranges are joined with the enumeration comma, so ["A","B"] gives "A、B". A null list
        // leaves the label with only its prefix.
        String ranges = "";
        if (bean.getRange() != null) {
            for (String range : bean.getRange()) {
                if (ranges.equals("")) {
                    ranges = range;
                } else {
                    ranges = ranges + "、" + range;
                }
            }
        }

        commonHolder.setText(R.id.tv_classification, "企业所属：" + ranges);
        // Output and founding years go to two separate views here, whereas the focus and plant
        // adapters put both into one combined line.
        commonHolder.setText(R.id.tv_ouput_value, "年产值：" + bean.getProduction() + "万");
        commonHolder.setText(R.id.tv_year, "成立年限：" + bean.getEstablish() + "年");

    }
}
