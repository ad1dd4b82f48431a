/*
 * Shows four labelled company facts on the first tab of the company detail screen. getInstance
 * stores the DataBean in the fragment arguments as a Serializable. afterSetContentView reads it
 * back and fills the bound TextViews, so the fragment has to be created through getInstance.
 */
package com.syrodex.yijijia.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseFragment;
import com.syrodex.yijijia.pub.entity.JobCompanyDetailResult;

/**
 * 公司简介: the first page of the company detail screen, built from the already loaded company.
 */
public class CompanyBriefIntroductionFragment extends BaseFragment {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nature)
    TextView tvNature;
    @BindView(R.id.tv_scale)
    TextView tvScale;
    @BindView(R.id.tv_city)
    TextView tvCity;

    public static CompanyBriefIntroductionFragment getInstance(JobCompanyDetailResult.DataBean bean) {
        CompanyBriefIntroductionFragment fragment = new CompanyBriefIntroductionFragment();
        Bundle bundle = new Bundle();
        // Arguments are kept when the system re-creates the fragment, so the bean is restored from
        // here rather than held in a field.
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_company_brief_introduction;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The key and the cast match what getInstance stored.
        JobCompanyDetailResult.DataBean bean = (JobCompanyDetailResult.DataBean) getArguments().getSerializable("bean");
        tvName.setText("公司名称：" + bean.getName());
        tvNature.setText("公司性质：" + bean.getJob_pr());
        tvScale.setText("公司规模：" + bean.getJob_mun());
        tvCity.setText("所在城市：" + bean.getCity());
    }
}
