/*
 * Personal-centre screen: its rows open the resume, followed-company, job-collection and
 * apply-record screens, and one row opens a role dialog. The dialog is filled once, in
 * afterSetContentView, with two fixed choices. Picking one sends its id to MNet.editJobUser. On
 * success the app restarts at MainActivity with the task cleared.
 */
package com.syrodex.yijijia.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.activity.personal.resume.ResumeListActivity;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Built once by initRoloDialog and reused each time the role row is tapped.
     */
    private SelectionDialog roleDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("个人中心");

        initRoloDialog();
    }

    private void initRoloDialog() {
        roleDialog = new SelectionDialog(this);
        roleDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean bean) {
                // Only the success path is overridden, so a failed role change is handled by
                // MCommonCallback's default and the user stays on this screen.
                MNet.get().editJobUser(bean.getId(), new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        showOne(commonResult.getMessage());

                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // MainActivity starts as the only screen; finish then closes this one as
                        // well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        // The two options are built here with ids "1" and "2"; the id of the chosen bean is
        // exactly what editJobUser receives.
        List<SelectionResult.DataBean> list = new ArrayList<>();
        SelectionResult.DataBean bean = new SelectionResult.DataBean();
        bean.setId("1");
        bean.setName("求职者");
        list.add(bean);
        bean = new SelectionResult.DataBean();
        bean.setId("2");
        bean.setName("企业");
        list.add(bean);
        roleDialog.updateView(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * One handler serves all six clickable views and dispatches on the view id.
     */
    @OnClick({R.id.img_back, R.id.l_role, R.id.l_resume, R.id.l_focus, R.id.l_collection, R.id.l_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.l_role:
                // Shows the dialog prepared in afterSetContentView; no request is sent until an
                // option is picked.
                roleDialog.show();
                break;
            case R.id.l_resume:
                startActivity(ResumeListActivity.class);
                break;
            case R.id.l_focus:
                startActivity(TalentMarketFocusCompanysActivity.class);
                break;
            case R.id.l_collection:
                startActivity(JobCollectionListActivity.class);
                break;
            case R.id.l_record:
                startActivity(ApplyRecordListActivity.class);
                break;
        }
    }
}
