/*
 * Adds or edits one project-experience entry of a resume. When an entry bean is passed, it
 * prefills the name, role and description and preselects the start and end months in two
 * year-month pickers; the pickers write their choice into the date labels. Submit checks the five
 * fields in order, packs the entry into a one-element JSON array and posts it with the resume id;
 * success returns RESULT_OK and closes.
 */
package com.syrodex.yijijia.activity.personal.resume;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.dialog.SelectYearMonthDialog;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 项目经验
public class EditResumeProjectExperienceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_position)
    EditText etPosition;

    /**
     * Resume id from the "id" extra, 0 if absent; sent with the project update.
     */
    private int id;
    /**
     * Entry being edited, or null when adding; null leaves the form empty and sends an empty entry
     * id.
     */
    ResumeDetailResult.DataBeanXXXXXX.ProjectBean.DataBeanXX bean;
    private SelectYearMonthDialog fromYearMonthDialog;
    private SelectYearMonthDialog toYearMonthDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_resume_project_experience;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", id);
        bean = (ResumeDetailResult.DataBeanXXXXXX.ProjectBean.DataBeanXX) getIntent().getSerializableExtra("bean");

        tvTitle.setText("项目经历");

        fromYearMonthDialog = new SelectYearMonthDialog(this);
        fromYearMonthDialog.setSelectListener(new SelectYearMonthDialog.SelectListener() {
            @Override
            public void onSelect(String date) {
                tvFrom.setText(date);

            }
        });

        toYearMonthDialog = new SelectYearMonthDialog(this);
        toYearMonthDialog.setSelectListener(new SelectYearMonthDialog.SelectListener() {
            @Override
            public void onSelect(String date) {
                tvTo.setText(date);
            }
        });

        if (bean != null) {
            etName.setText(bean.getName());
            etPosition.setText(bean.getTitle());
            etDes.setText(bean.getContent());

            // The stored date is split on "-" into year and month pieces: four pieces Y1, M1, Y2,
            // M2 preselect Y1-M1 as the start and Y2-M2 as the end; three pieces set only the
            // start, and fewer set neither.
            String[] dates = bean.getDate().split("-");
            if (dates.length > 2) {
                fromYearMonthDialog.setSelectDate(dates[0] + "-" + dates[1]);
                if (dates.length > 3) {
                    toYearMonthDialog.setSelectDate(dates[2] + "-" + dates[3]);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the click handler; the bound fields are null until this
        // runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.bt_post, R.id.tv_from, R.id.tv_to, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_from:
                fromYearMonthDialog.show();
                break;
            case R.id.tv_to:
                toYearMonthDialog.show();
                break;

            case R.id.bt_post:
                String name = getEditString(etName);
                if (name.equals("")) {
                    showOne("请输入项目名称");
                    return;
                }

                String position = getEditString(etPosition);
                if (position.equals("")) {
                    showOne("请输入职责");
                    return;
                }

                // Start and end are read from the labels that the picker listeners write, so here
                // they count as chosen only after a pick.
                String form = getTextString(tvFrom);
                if (form.equals("")) {
                    showOne("请选择开始时间");
                    return;
                }

                String to = getTextString(tvTo);
                if (to.equals("")) {
                    showOne("请选择结束时间");
                    return;
                }

                String content = getEditString(etDes);
                if (content.equals("")) {
                    showOne("请输入项目描述");
                    return;
                }

                // The entry is sent as a one-element JSON array; "id" is the existing entry id, or
                // an empty string for a new entry.
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    object.put("id", bean != null ? bean.getId() : "");
                    object.put("name", name);
                    object.put("title", position);
                    object.put("content", content);
                    object.put("sdate", form);
                    object.put("edate", to);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);

                // Success shows the server message, sets RESULT_OK and closes; failure only
                // dismisses the progress dialog and keeps the form.
                showProgressDialog();
                MNet.get().editResumeProject(id, array.toString(), new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        dismissProgressDialog();
                        showOne(result.getMessage());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorString, Throwable e) {
                        super.onFailure(errorString, e);
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }
}
