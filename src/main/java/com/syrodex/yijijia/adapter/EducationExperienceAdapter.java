/*
 * Shows the education entries of a resume detail as list rows, each with a name, a date and one
 * line that joins specialty and education. A tap on the row and a tap on its delete button both
 * pass the row's position to one ExperienceViewClickListener. The owner sets that listener through
 * setExperienceViewClickListener, and until it is set, taps do nothing.
 */
package com.syrodex.yijijia.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.mInterface.ExperienceViewClickListener;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;

public class EducationExperienceAdapter extends BaseRecyclerAdapter<ResumeDetailResult.DataBeanXXXXXX.EduBean.DataBeanXXX> {

    private Context context;

    /**
     * Optional callback that can be replaced or cleared at any time; each click reads whatever
     * value it holds at that moment.
     */
    private ExperienceViewClickListener experienceViewClickListener;

    public EducationExperienceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_education_experience;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonHolder commonHolder, final int position) {
        ResumeDetailResult.DataBeanXXXXXX.EduBean.DataBeanXXX bean = getItem(position);
        commonHolder.setText(R.id.tv_name, bean.getName());
        commonHolder.setText(R.id.tv_date, bean.getDate());
        // Specialty and education are joined by a spaced bar. A null part prints as the text null,
        // so a missing education gives a line such as "Math | null".
        commonHolder.setText(R.id.tv_major, bean.getSpecialty() + " | " + bean.getEducation());
        commonHolder.getView(R.id.l_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != experienceViewClickListener) {
                    // Reports the position captured when this row was bound, not a position looked
                    // up again at click time.
                    experienceViewClickListener.onItemClick(position);
                }
            }
        });
        commonHolder.getView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != experienceViewClickListener) {
                    experienceViewClickListener.onDelClick(position);
                }
            }
        });
    }

    public void setExperienceViewClickListener(ExperienceViewClickListener experienceViewClickListener) {
        this.experienceViewClickListener = experienceViewClickListener;
    }
}
