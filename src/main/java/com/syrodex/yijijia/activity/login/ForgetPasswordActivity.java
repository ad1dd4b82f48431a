/*
 * Resets an account password by phone verification. Tapping the code button requests an SMS code
 * for the entered phone. On success the response is kept in messageCodeResult and the button is
 * locked for a 60-second countdown. Confirm checks the phone, that a code was requested, the code
 * and both passwords, then sends them with the key from the stored response. On success the phone
 * and new password go back to the caller as the activity result, and the screen closes.
 */
package com.syrodex.yijijia.activity.login;

import android.content.Intent;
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

public class ForgetPasswordActivity extends BaseActivity {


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
     * Runs the 60-second resend lockout; it is created on each successful code request and
     * cancelled in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Last successful code response. It stays null until one arrives, which blocks confirm, and
     * its data key is sent along with the typed code.
     */
    private MessageCodeResult messageCodeResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The selected state marks the code button as available; it is cleared during the
        // countdown and restored when the countdown ends.
        tvCode.setSelected(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops tick and finish callbacks from reaching the views after the screen is
        // destroyed.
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
                final String phone = getEditString(etPhone);
                if (phone.equals("")) {
                    showOne("请输入手机号码");
                    return;
                }
                showProgressDialog();
                MNet.get().sendMsgCode(phone, new MCommonCallback<MessageCodeResult>() {
                    @Override
                    public void onSuccess(MessageCodeResult messageCodeResult) {
                        dismissProgressDialog();
                        // Replaces any earlier response, so confirm sends the key from the latest
                        // successful request.
                        ForgetPasswordActivity.this.messageCodeResult = messageCodeResult;
                        showOne(messageCodeResult.getMessage());
                        tvCode.setSelected(false);
                        // Disabling the button keeps a second request from starting while the
                        // countdown runs.
                        tvCode.setEnabled(false);
                        // Counts down 60000 ms in 1000 ms steps and re-enables the button when it
                        // ends.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(final long millisUntilFinished) {
                                // runOnUiThread posts the view change to the UI thread, or runs it
                                // at once if this is already the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows whole seconds by integer division: with 42,500 ms
                                        // left the button reads "42s".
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
                    public void onFailure(String msg, Throwable error) {
                        // Nothing is stored and the button's state is unchanged, so the user can
                        // request again straight away.
                        showOne(msg);
                        dismissProgressDialog();
                    }
                });

                break;
            case R.id.bt_confirm:
                final String phone1 = getEditString(etPhone);
                if (phone1.equals("")) {
                    showOne("请输入手机号码");
                    return;
                }
                // Checked after the phone but before the code, so a code typed without first
                // requesting one is rejected here.
                if (messageCodeResult == null) {
                    showOne("请获取验证码");
                    return;
                }
                final String code = getEditString(etCode);
                if (code.equals("")) {
                    showOne("请输入验证码");
                    return;
                }

                final String password = getEditString(etPassword);
                String checkPassword = getEditString(etCheckPassword);
                if (password.equals("") || checkPassword.equals("")) {
                    showOne("请输入密码");
                    return;
                }

                // Empty fields were caught just above, so this compares two non-empty values.
                if (!password.equals(checkPassword)) {
                    showOne("两次密码不一致");
                    return;
                }
                showProgressDialog("加载中...");
                // Both password fields are sent, together with the stored response's key and the
                // typed code.
                MNet.get().forgetPassword(phone1, messageCodeResult.getData().getKey(), code, password, checkPassword, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        // Hands the phone and new password back in the result Intent for the
                        // caller to use.
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone1);
                        intent.putExtra("password", password);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, Throwable error) {
                        dismissProgressDialog();
                        showOne(msg);
                    }
                });
                break;

        }


    }
}
