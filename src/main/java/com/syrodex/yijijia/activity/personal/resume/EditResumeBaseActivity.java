/*
 * Lets the user edit the base part of a resume. It loads the resume named by the "id" extra, fills
 * the name, birthday, address, phone and email fields, and builds three pick lists for sex,
 * education and years of work. The two sex options are built locally. The education and experience
 * options come from two more server calls, which start only after the detail has loaded. Picks are
 * kept in sexBean, eduBean and expBean. Submitting checks every field in screen order, sends the
 * values with editResumeBase, and on success returns RESULT_OK and closes.
 */
package com.syrodex.yijijia.activity.personal.resume;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import java.util.ArrayList;
import java.util.List;

public class EditResumeBaseActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Resume id from the intent. A missing extra gives 0, and that 0 is used both for loading and
     * for saving.
     */
    private int id;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_edu)
    TextView tvEdu;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    /**
     * The three dialogs stay null until the detail request succeeds. This is why the click handler
     * null-checks them.
     */
    private SelectionDialog sexDialog;
    private SelectionDialog eduDialog;
    private SelectionDialog expDialog;
    /**
     * These are set only by the dialog listeners, so submitting is refused until each one has been
     * picked on this screen.
     */
    private SelectionResult.DataBean sexBean;
    private SelectionResult.DataBean eduBean;
    private SelectionResult.DataBean expBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_resume_base;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText("基本信息");

        getData();

    }

    /**
     * Starts the chain of requests. The detail call must succeed before any dialog is built,
     * because every builder reads the stored resume from bean.
     */
    private void getData() {
        MNet.get().getResumeDetail(id, new MCommonCallback<ResumeDetailResult>() {
            @Override
            public void onSuccess(ResumeDetailResult resumeDetailResult) {
                // Stored before getSex, getEdu and getExperience run, because each of them reads
                // bean.getResume() to preselect a value.
                bean = resumeDetailResult.getData();

                ResumeDetailResult.DataBeanXXXXXX.ResumeBean resume = bean.getResume();
                etName.setText(resume.getName());
                tvBirth.setText(resume.getBirthday());
                etAddress.setText(bean.getLiving());
                etPhone.setText(bean.getTelphone());
                etEmail.setText(bean.getEmail());

                // sexDialog, eduDialog and expDialog are created only on this success path. Until
                // then the click cases that show them do nothing.
                getSex();
                getEdu();
                getExperience();
            }
        });
    }

    /**
     * Builds the sex dialog from two fixed entries instead of a server list, so it is complete as
     * soon as it is created.
     */
    private void getSex() {
        sexDialog = new SelectionDialog(EditResumeBaseActivity.this);
        sexDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean result) {
                sexBean = result;
                tvSex.setText(sexBean.getName());
            }
        });
        List<SelectionResult.DataBean> list = new ArrayList<>();
        SelectionResult.DataBean dataBean = new SelectionResult.DataBean();
        dataBean.setId("1");
        dataBean.setName("男");
        list.add(dataBean);
        dataBean = new SelectionResult.DataBean();
        dataBean.setId("2");
        dataBean.setName("女");
        list.add(dataBean);
        sexDialog.updateView(list);
        // Passes the resume's stored sex value to the dialog as the selected id. The local ids are
        // "1" and "2".
        sexDialog.setSelectId(bean.getResume().getSex());
    }

    /**
     * The dialog is assigned right away, but its options arrive later from getEducation. A tap on
     * tv_edu before that reply shows a dialog with no options yet.
     */
    private void getEdu() {
        eduDialog = new SelectionDialog(EditResumeBaseActivity.this);
        eduDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean result) {
                eduBean = result;
                tvEdu.setText(eduBean.getName());
            }
        });

        MNet.get().getEducation(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult data) {
                // The option list is set first and the stored value second, the same order getSex
                // uses.
                eduDialog.updateView(data.getData());

                eduDialog.setSelectId(bean.getResume().getEdu());
            }
        });

    }

    /**
     * Same pattern as getEdu, using the getWork list and the resume's stored experience value.
     */
    private void getExperience() {

        expDialog = new SelectionDialog(EditResumeBaseActivity.this);
        expDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean result) {
                expBean = result;
                tvExperience.setText(expBean.getName());
            }
        });

        MNet.get().getWork(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult data) {
                expDialog.updateView(data.getData());

                expDialog.setSelectId(bean.getResume().getExp());
            }
        });

    }

    /**
     * Detail payload from the last successful load. It is null until then, so the builders must
     * not run before onSuccess assigns it.
     */
    ResumeDetailResult.DataBeanXXXXXX bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_sex, R.id.tv_birth, R.id.tv_edu, R.id.tv_experience, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_sex:
                if (sexDialog != null) {
                    sexDialog.show();
                }
                break;
            case R.id.tv_birth:
                // Birth date is picked with the base class's date picker, which writes into
                // tvBirth. The text is then read back on submit.
                showDatePickDialog(tvBirth);
                break;
            case R.id.tv_edu:
                if (eduDialog != null) {
                    eduDialog.show();
                }
                break;
            case R.id.tv_experience:
                if (expDialog != null) {
                    expDialog.show();
                }
                break;
            // Checks run in screen order, and the first failing field shows its message and
            // returns. The progress dialog is shown only after all eight checks pass.
            case R.id.bt_post:
                String name = getEditString(etName);
                if (name.equals("")) {
                    showOne("请输入姓名");
                    return;
                }
                if (sexBean==null) {
                    showOne("请选择性别");
                    return;
                }
                String birth = getTextString(tvBirth);
                if (birth.equals("")) {
                    showOne("请选择出生年份");
                    return;
                }
                if (eduBean==null) {
                    showOne("请选择最高学历");
                    return;
                }
                if (expBean==null) {
                    showOne("请输入工作年限");
                    return;
                }
                String address = getEditString(etAddress);
                if (address.equals("")) {
                    showOne("请输入现居地址");
                    return;
                }
                String phone = getEditString(etPhone);
                if (phone.equals("")) {
                    showOne("请输入联系电话");
                    return;
                }
                String email = getEditString(etEmail);
                if (email.equals("")) {
                    showOne("请输入联系邮箱");
                    return;
                }

                showProgressDialog();
                // The ids of the picked entries are sent, not their display names. The seven
                // trailing arguments are passed as null.
                MNet.get().editResumeBase(
                        id,
                        name,
                        sexBean.getId(),
                        birth,
                        address,
                        eduBean.getId(),
                        expBean.getId(),
                        phone,
                        email,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null, new MCommonCallback<CommonResult>() {
                            @Override
                            public void onSuccess(CommonResult data) {
                                dismissProgressDialog();
                                showOne(data.getMessage());
                                // RESULT_OK reaches the activity that started this screen before
                                // it closes.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(String msg, Throwable throwable) {
                                // The base callback runs first, then the progress dialog is
                                // dismissed so it does not stay on screen after an error.
                                super.onFailure(msg, throwable);
                                dismissProgressDialog();
                            }
                        }
                );

                break;
        }
    }
}
