/*
 * Resets the password with an SMS code. Tapping tv_code sends the entered phone to
 * MNet.sendMsgCode, stores the returned MessageCodeResult and locks the button for a 60-second
 * countdown. Confirm validates the fields and calls forgetPassword with the phone, the stored
 * result's key, the typed code and both passwords. The stored result links the two steps: confirm
 * refuses to run until a code request has succeeded. onDestroy cancels any countdown still
 * running.
 */
package com.syrodex.yijijia.activity.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.syrodex.yijijia.pub.resultBean.MessageCodeResult;

/**
 * 修改密码
 */
public class RevisePasswordActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_check_password)
    EditText etCheckPassword;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Set only by a successful code request; its data key is sent with the reset, so confirm
     * checks it for null first.
     */
    private MessageCodeResult messageCodeResult;
    /**
     * Holds the countdown started after a code is sent, kept so onDestroy can cancel it.
     */
    private CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_revise_password;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The code button starts selected; the countdown clears this state and onFinish sets it
        // again.
        tvCode.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise write to views
        // of a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.tv_code, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_code:
                String phone = getEditString(etPhone);
                if (phone.equals("")) {
                    showOne("请输入手机号码");
                    return;
                }
                showProgressDialog();
                MNet.get().sendMsgCode(phone, new MCommonCallback<MessageCodeResult>() {
                    @Override
                    public void onSuccess(MessageCodeResult messageCodeResult) {
                        dismissProgressDialog();

                        // Stored on the activity so a later confirm tap can read the key; the
                        // qualified name is needed because the parameter shadows the field.
                        RevisePasswordActivity.this.messageCodeResult = messageCodeResult;
                        showOne(messageCodeResult.getMessage());
                        tvCode.setSelected(false);
                        // Disabling the button blocks another code request until onFinish
                        // re-enables it.
                        tvCode.setEnabled(false);
                        // Runs for 60000 ms with a tick every 1000 ms.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // runOnUiThread runs the update at once when already on the UI
                                // thread and posts it otherwise.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Integer division gives whole seconds, so 59400 ms
                                        // remaining shows as "59s".
                                        tvCode.setText(millisUntilFinished / 1000 + "s");
                                    }
                                });
                            }

                            @Override
                            public void onFinish() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvCode.setSelected(true);
                                        tvCode.setEnabled(true);
                                        tvCode.setText("获取验证码");
                                    }
                                });
                            }
                        };
                        timer.start();
                    }

                    @Override
                    public void onFailure(String message, Throwable throwable) {
                        // On failure the button stays enabled and nothing is stored, so the user
                        // can request again.
                        showOne(message);
                        dismissProgressDialog();
                    }
                });
                break;
            case R.id.bt_confirm:
                // The checks run in a fixed order and stop at the first failure, each showing its
                // own prompt.
                String inputPhone = getEditString(etPhone);
                if (inputPhone.equals("")) {
                    showOne("请输入手机号码");
                    return;
                }

                // Without a prior successful code request there is no key to send, so a typed code
                // alone is rejected here.
                if (messageCodeResult == null) {
                    showOne("请获取验证码");
                    return;
                }

                String inputCode = getEditString(etCode);
                if (inputCode.equals("")) {
                    showOne("请输入验证码");
                    return;
                }
				String password = getEditString(etPassword);
                String checkPassword = getEditString(etCheckPassword);
                if (password.equals("") || checkPassword.equals("")) {
                    showOne("请输入密码");
                    return;
                }

                // Both passwords must be non-empty and equal, yet both values are still passed
                // separately to forgetPassword.
                if (!password.equals(checkPassword)) {
                    showOne("两次密码不一致");
                    return;
                }
					
                showProgressDialog("加载中...");
                MNet.get().forgetPassword(inputPhone, messageCodeResult.getData().getKey(), inputCode, password, checkPassword, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        // RESULT_OK tells an activity that started this one for a result that the
                        // reset succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String message, Throwable throwable) {
                        dismissProgressDialog();
                        showOne(message);
                    }
                });
                break;
        }
    }
}
