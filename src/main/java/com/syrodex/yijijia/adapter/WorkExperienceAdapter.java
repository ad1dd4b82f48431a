/*
 * Shows a resume's work entries with name, date and title, and passes taps on a row and on its
 * delete button to an ExperienceViewClickListener. The listener receives only the position, so it
 * must look up the entry itself.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.mInterface.ExperienceViewClickListener;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;

public class WorkExperienceAdapter extends BaseRecyclerAdapter<ResumeDetailResult.DataBeanXXXXXX.WorkBean.DataBeanX> {

    private Context context;

    private ExperienceViewClickListener experienceViewClickListener;

    public WorkExperienceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_work_experience;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, final int position) {
        ResumeDetailResult.DataBeanXXXXXX.WorkBean.DataBeanX bean = getItem(position);

        commonHolder.setText(R.id.tv_name, bean.getName());
        commonHolder.setText(R.id.tv_date, bean.getDate());
        commonHolder.setText(R.id.tv_position, bean.getTitle());

        commonHolder.getView(R.id.l_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the tap happens, so while it is null taps on the row
                // and the delete button do nothing.
                if (experienceViewClickListener != null) {
                    experienceViewClickListener.onItemClick(position);
                }
            }
        });

        commonHolder.getView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
