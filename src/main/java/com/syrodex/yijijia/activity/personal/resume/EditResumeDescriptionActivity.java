/*
 * Edits the self-description of the resume named by the "id" extra. The current text comes in the
 * "des" extra and prefills the box. Submitting refuses empty text, posts it with editResumeDes,
 * and on success returns RESULT_OK and closes.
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
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;

public class EditResumeDescriptionActivity extends BaseActivity {

    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_resume_des;
    }

    private int id;
    private String des;

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The field still holds its default 0 here, so a missing extra gives id 0.
        id = getIntent().getIntExtra("id", id);
        des = getIntent().getStringExtra("des");
        tvTitle.setText("自我描述");
        // A missing "des" extra gives null, which leaves the box empty.
        etDes.setText(des);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.bt_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.bt_post:
                // This local shadows the des field. What is sent is the current box text, not the
                // text passed in.
                String des = getEditString(etDes);
                if (des.equals("")){
                    showOne("请输入自我评价");
                    return;
                }
                showProgressDialog();
                // The third argument is always sent as an empty string.
                MNet.get().editResumeDes(id, des, "", new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult data) {
                        dismissProgressDialog();
                        showOne(data.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, Throwable throwable) {
                        super.onFailure(msg, throwable);
                        // Only the progress dialog is closed on failure, so the screen stays open
                        // and the text can be resent.
                        dismissProgressDialog();
                    }
                });
                break;
        }

    }
}
