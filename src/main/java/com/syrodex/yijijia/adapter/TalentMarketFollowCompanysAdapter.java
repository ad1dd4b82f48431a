/*
 * Lists followed companies with logo, name, a summary line and an optional selection mark per row.
 * setSelectAble switches all rows between normal and selection mode by rebinding the whole list;
 * in selection mode the mark shows each bean's select flag. Taps on the mark and on the row go to
 * the two callbacks of FollowViewClickListener, which decides what happens to the bean.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.bumptech.glide.Glide;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.resultBean.FollowCompanyListForTalentMarketResult;

public class TalentMarketFollowCompanysAdapter extends BaseRecyclerAdapter<FollowCompanyListForTalentMarketResult.DataBean> {

    public interface FollowViewClickListener {
        void onRadioClick(FollowCompanyListForTalentMarketResult.DataBean bean);

        void onItemClick(FollowCompanyListForTalentMarketResult.DataBean bean);
    }

    private Context context;
    /**
     * False by default, so rows show no selection mark until setSelectAble(true) is called.
     */
    private boolean selectAble;
    private FollowViewClickListener followViewClickListener;

    public TalentMarketFollowCompanysAdapter(Context context) {
        this.context = context;
    }

    /**
     * The mark's visibility is decided only in onBindViewHolder, so the full refresh is needed;
     * without it, rows already on screen would keep their old mode.
     */
    public void setSelectAble(boolean selectAble) {
        this.selectAble = selectAble;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_talent_market_follow_companys;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int i) {
        final FollowCompanyListForTalentMarketResult.DataBean bean = getItem(i);
        Glide.with(context).load(bean.getLogo()).into((ImageView) commonHolder.getView(R.id.iv_pic));
        commonHolder.setText(R.id.tv_company_name, bean.getName());
        commonHolder.setText(R.id.tv_des, bean.getCity() + " |  职位" + bean.getPosition_mun() + " | " + bean.getJob_mun());

        ImageView ivSelect = commonHolder.getImage(R.id.img_select);
        if (selectAble) {
            ivSelect.setVisibility(View.VISIBLE);
            // The mark shows the bean's own flag; changing that flag has no visible effect until
            // the row is bound again.
            ivSelect.setSelected(bean.isSelect());
        } else {
            ivSelect.setVisibility(View.GONE);
        }
        // Handlers are attached only when a listener is already set at bind time, so the rows of a
        // list without one keep their taps for the list's own item listener.
        if (followViewClickListener != null) {
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followViewClickListener.onRadioClick(bean);
                }
            });

            commonHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    followViewClickListener.onItemClick(bean);
                }
            });
        }
    }


    /**
     * Set this before rows are bound; rows bound earlier get handlers only when they are bound
     * again.
     */
    public void setFollowViewClickListener(FollowViewClickListener followViewClickListener) {
        this.followViewClickListener = followViewClickListener;
    }
}
