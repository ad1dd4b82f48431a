/*
 * Lists project-experience entries from a resume detail, showing each entry's name, date, title as
 * position, and content as description. Taps are reported through an ExperienceViewClickListener.
 * The row itself calls onItemClick and the delete button calls onDelClick, each with the position
 * the row was bound at.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.mInterface.ExperienceViewClickListener;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;

public class ProjectExperienceAdapter extends BaseRecyclerAdapter<ResumeDetailResult.DataBeanXXXXXX.ProjectBean.DataBeanXX> {

    private Context context;
    private ExperienceViewClickListener experienceViewClickListener;

    public ProjectExperienceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_project_experience;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, int position) {
        ResumeDetailResult.DataBeanXXXXXX.ProjectBean.DataBeanXX bean = getItem(position);
        commonHolder.setText(R.id.tv_name, bean.getName());
        commonHolder.setText(R.id.tv_date, bean.getDate());
        commonHolder.setText(R.id.tv_position, bean.getTitle());
        commonHolder.setText(R.id.tv_des, bean.getContent());

        // Both handlers read the listener field when clicked rather than at bind time. A listener
        // set after the list is shown therefore still receives taps, and while it is null, taps do
        // nothing.
        commonHolder.getView(R.id.l_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (experienceViewClickListener != null) {
                    experienceViewClickListener.onItemClick(position);
                }
            }
        });

        // Passes the position captured at this bind, which the caller can use to find the entry in
        // its own list.
        commonHolder.getView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (experienceViewClickListener != null) {
                    experienceViewClickListener.onDelClick(position);
                }
            }
        });
    }

    public void setExperienceViewClickListener(ExperienceViewClickListener experienceViewClickListener) {
        this.experienceViewClickListener = experienceViewClickListener;
    }
}
