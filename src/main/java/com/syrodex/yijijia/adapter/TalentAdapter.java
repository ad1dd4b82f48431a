/*
 * Fills each talent row with photo, name, status, update time, expected city and joined job list,
 * then rebuilds a strip of tags for age, experience and education. Tags are inflated views added
 * to a container in the row, so the container is emptied on every bind before new tags go in.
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
import com.syrodex.yijijia.pub.resultBean.TalentListResult;

public class TalentAdapter extends BaseRecyclerAdapter<TalentListResult.DataBean> {

    private Context context;

    public TalentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_talent;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int i) {
        TalentListResult.DataBean bean = getItem(i);
        Glide.with(context).load(bean.getPhoto()).into((ImageView) commonHolder.getView(R.id.iv_pic));

        commonHolder.setText(R.id.tv_name, bean.getUname());
        commonHolder.setText(R.id.tv_status, bean.getJob_status());
        commonHolder.setText(R.id.tv_days, bean.getLastupdate_time());
        commonHolder.setText(R.id.tv_place, "期望地点：" + bean.getCity());
        String positions = null;
        // Joins the job list with "、", e.g. ["A","B","C"] gives "A、B、C"; a single entry is shown
        // as it is, and a missing or empty list leaves the value empty.
        if (bean.getJob() != null) {
            for (String position : bean.getJob()) {
                if (positions == null) {
                    positions = position;
                    continue;
                }

                positions += "、" + position;
            }
        }
        commonHolder.setText(R.id.tv_position, "期望职位：" + (positions == null ? "" : positions));

        LinearLayout lTags = (LinearLayout) commonHolder.getView(R.id.l_tags);
        // Rows are recycled, so without clearing, tags from earlier binds would pile up; a row
        // bound three times would show nine tags.
        lTags.removeAllViews();

        addTag(lTags, bean.getAge() + "岁");
        // Prefixing with an empty string turns the value into text whatever its type.
        addTag(lTags, "" + bean.getExperience());
        addTag(lTags, "" + bean.getEducation());
    }

    /**
     * Inflates one tag view and appends it. Every tag after the first gets a left margin of dp6,
     * so the first tag sits at the container's edge and later ones are spaced apart.
     */
    private void addTag(LinearLayout lTag, String tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_item_tag, null);
        TextView tvTag = view.findViewById(R.id.tv_tag);
        tvTag.setText(tag);
        lTag.addView(view);
        if (lTag.getChildCount() > 1) {
            // The params are read after addView because the view was inflated with no parent and
            // has no layout params of its own until the LinearLayout gives it default ones on
            // adding.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.dp6);
            view.setLayoutParams(params);
        }
    }
}
