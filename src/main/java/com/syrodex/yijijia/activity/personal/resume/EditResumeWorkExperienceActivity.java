/*
 * Adds a new work-experience entry to a resume or edits an existing one. The screen gets the
 * resume id and, when editing, the entry itself from the launching intent, and fills the form from
 * that entry. Two year-month pickers write the chosen start and end dates into their labels, which
 * are read back on submit. On submit the required fields are checked in order, one JSON object is
 * built inside an array, and it is sent with the resume id; on success the screen returns
 * RESULT_OK and closes.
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
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.ResumeDetailResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditResumeWorkExperienceActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_position)
    EditText etPosition;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.et_des)
    EditText etDes;
    /**
     * Resume id taken from the "id" extra and sent with the save request.
     */
    private int id;
    /**
     * Entry being edited; it is null when the screen is opened to add a new entry, and that
     * decides whether the submitted id is empty.
     */
    ResumeDetailResult.DataBeanXXXXXX.WorkBean.DataBeanX bean;
    private SelectYearMonthDialog fromYearMonthDialog;
    private SelectYearMonthDialog toYearMonthDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_resume_work_experience;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The default is the field's own value, which is still 0 here, so a missing extra yields
        // resume id 0.
        id = getIntent().getIntExtra("id", id);
        bean = (ResumeDetailResult.DataBeanXXXXXX.WorkBean.DataBeanX) getIntent().getSerializableExtra("bean");
        tvTitle.setText("工作经历");
        // Each picker has a listener that only writes the chosen date string into its own label;
        // the labels, not the dialogs, are what the submit step reads.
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
        if (bean!=null) {
            etName.setText(bean.getName());
            etPosition.setText(bean.getTitle());
            // The stored date is split on '-', so "2018-03-2020-05" gives four parts: the start
            // picker gets "2018-03" and the end picker gets "2020-05". With three parts only the
            // start is preset, and with two or fewer neither is.
            String[] dates = bean.getDate().split("-");
            if (dates.length>2) {
                fromYearMonthDialog.setSelectDate(dates[0] + "-" + dates[1]);
                if (dates.length>3) {
                    toYearMonthDialog.setSelectDate(dates[2]+"-"+dates[3]);
                }
            }
            etDes.setText(bean.getContent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_from, R.id.tv_to, R.id.bt_post})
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
                // Checks run in this order and stop at the first empty field, which shows a single
                // message; the end date is not required.
                String name = getEditString(etName);
                if (name.equals("")) {
                    showOne("请输入姓名");
                    return;
                }
                String position = getEditString(etPosition);
                if (position.equals("")) {
                    showOne("请输入职位");
                    return;
                }
                String form = getTextString(tvFrom);
                if (form.equals("")) {
                    showOne("请选择入职时间");
                    return;
                }
                String content = getEditString(etDes);
                if (content.equals("")) {
                    showOne("请输入工作内容");
                    return;
                }
                // An empty end date is allowed, and it sets the today flag below.
                String to = getTextString(tvTo);

                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                try {
                    // Sending an empty id marks a new entry; when editing, the existing entry's id
                    // is sent so that entry is updated.
                    object.put("id",bean==null?"":bean.getId());
                    object.put("name", name);
                    object.put("title",position);
                    object.put("sdate",form);
                    object.put("edate",to);
                    // The flag is 2 when no end date was chosen and 1 when one was.
                    if (to.equals("")) {
                        object.put("today",2);
                    }else {
                        object.put("today",1);
                    }
                    object.put("content",content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request body is a JSON array that holds this single object.
                array.put(object);
                showProgressDialog();
                MNet.get().editResumeWork(id, array.toString(), new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        // RESULT_OK lets the launching screen know a save went through before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                    @Override
                    public void onFailure(String error, Throwable t) {
                        super.onFailure(error, t);
                        dismissProgressDialog();
                    }
                });
                break;
            default:
                break;
        }
    }
}
