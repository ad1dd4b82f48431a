/*
 * Adds or edits one education entry of a resume. When the "bean" extra holds an existing entry,
 * its school, major and dates prefill the screen and its id is sent with the update. Without that
 * extra, an empty id is sent. Start and end dates come from two year-month dialogs, and the degree
 * comes from a selection dialog whose options load from the server. Submitting checks five fields
 * in order, wraps them in a one-element JSON array, posts it with editResumeEdu, and returns
 * RESULT_OK on success.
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
import com.syrodex.yijijia.dialog.SelectYearMonthDialog;
import com.syrodex.yijijia.dialog.SelectionDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;
import com.syrodex.yijijia.pub.resultBean.SelectionResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditResumeEducationActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_school_name)
    EditText etSchoolName;
    @BindView(R.id.et_major_name)
    EditText etMajorName;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_to)
    TextView tvTo;
    /**
     * Two separate dialogs, so the start and end picks each keep their own selection and write to
     * their own text view.
     */
    private SelectYearMonthDialog fromYearMonthDialog;
    private SelectYearMonthDialog toYearMonthDialog;
    private SelectionDialog eduDialog;
    /**
     * Set only when the user picks in eduDialog, so an entry opened for editing still needs a
     * degree picked before submit passes.
     */
    private SelectionResult.DataBean eduBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_resume_education_experience;
    }

    private int id;
    /**
     * Entry being edited. It is null when the screen is opened to add a new entry, and every later
     * use checks for that.
     */
    ResumeDetailResult.DataBeanXXXXXX.EduBean.DataBeanXXX bean;

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The field is still 0 here, so a missing extra gives 0.
        id = getIntent().getIntExtra("id", id);
        bean = (ResumeDetailResult.DataBeanXXXXXX.EduBean.DataBeanXXX) getIntent().getSerializableExtra("bean");
        tvTitle.setText("教育经历");

        // Both dialogs are created before the prefill block, because that block calls
        // setSelectDate on them.
        fromYearMonthDialog = new SelectYearMonthDialog(this);
        fromYearMonthDialog.setSelectListener(new SelectYearMonthDialog.SelectListener() {
            @Override
            public void onSelect(String result) {
                tvFrom.setText(result);
            }
        });
        toYearMonthDialog = new SelectYearMonthDialog(this);
        toYearMonthDialog.setSelectListener(new SelectYearMonthDialog.SelectListener() {
            @Override
            public void onSelect(String result) {
                tvTo.setText(result);
            }
        });

        if (bean != null) {
            etSchoolName.setText(bean.getName());
            etMajorName.setText(bean.getSpecialty());
            // The stored date is split on "-". For example, "2015-09-2019-06" gives four parts, so
            // the start is preset to "2015-09" and the end to "2019-06". With exactly three parts,
            // only the start is preset. With two or fewer, neither is.
            String[] ss = bean.getDate().split("-");
            if (ss.length > 2) {
                fromYearMonthDialog.setSelectDate(ss[0] + "-" + ss[1]);
                if (ss.length > 3) {
                    toYearMonthDialog.setSelectDate(ss[2] + "-" + ss[3]);
                }
            }

        }
        // Called on every open, whether adding or editing, so eduDialog is assigned before any
        // click can reach the handler.
        getEdu();

    }

    private void getEdu() {
        eduDialog = new SelectionDialog(EditResumeEducationActivity.this);
        eduDialog.setSelectListener(new SelectionDialog.SelectListener() {
            @Override
            public void onSelect(SelectionResult.DataBean result) {
                eduBean = result;
                tvEducation.setText(eduBean.getName());
            }
        });

        // Options arrive asynchronously. Until then the dialog exists but has no list.
        MNet.get().getEducation(new MCommonCallback<SelectionResult>() {
            @Override
            public void onSuccess(SelectionResult data) {
                eduDialog.updateView(data.getData());
                // The stored education id is preselected only when editing.
                if (bean != null) {
                    eduDialog.setSelectId(bean.getEducation_id());
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_education, R.id.tv_from, R.id.tv_to, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_education:
                // No null check is needed here, unlike other screens, because getEdu already ran
                // in afterSetContentView.
                eduDialog.show();
                break;
            case R.id.tv_from:
                fromYearMonthDialog.show();
                break;
            case R.id.tv_to:
                toYearMonthDialog.show();
                break;
            case R.id.bt_post:

                String name = getEditString(etSchoolName);
                if (name.equals("")) {
                    showOne("请输入学校名称");
                    return;
                }
                String major = getEditString(etMajorName);
                if (major.equals("")) {
                    showOne("请输入专业名称");
                    return;
                }
                if (eduBean == null) {
                    showOne("请选择学历");
                    return;
                }
                // Holds the start date text, read back from the view the from-dialog listener
                // writes.
                String form = getTextString(tvFrom);
                if (form.equals("")) {
                    showOne("请选择入学时间");
                    return;
                }
                String to = getTextString(tvTo);
                if (to.equals("")) {
                    showOne("请选择毕业时间");
                    return;
                }

                // The server call takes an array, but this screen always sends exactly one entry.
                JSONArray jsonArray = new JSONArray();

                JSONObject jsonObject = new JSONObject();
                try {
                    // An empty id marks a new entry. Otherwise the existing entry's id goes with
                    // the update.
                    jsonObject.put("id", bean == null ? "" : bean.getId());
                    jsonObject.put("name", name);
                    // Title is always sent empty.
                    jsonObject.put("title", "");
                    jsonObject.put("specialty", major);
                    jsonObject.put("education", eduBean.getId());
                    jsonObject.put("sdate", form);
                    jsonObject.put("edate", to);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
                showProgressDialog();
                MNet.get().editResumeEdu(id, jsonArray.toString(), new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult data) {
                        dismissProgressDialog();
                        showOne(data.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }
                    @Override
                    public void onFailure(String msg, Throwable throwable) {
                        // The base callback runs first, then the progress dialog is dismissed and
                        // the screen stays open for another try.
                        super.onFailure(msg, throwable);
                        dismissProgressDialog();

                    }
                });

        }
    }
}
