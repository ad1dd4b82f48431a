/*
 * Changes the account's phone number with an SMS code. Tapping tv_code sends the number in etPhone
 * to MNet.sendMsgCode, keeps the returned MessageCodeResult and locks the button for a 60-second
 * countdown. Confirm checks the old number, the new number, the password, the stored code result
 * and the typed code, in that order. It then calls revisePhone with the result's key. onDestroy
 * cancels any countdown still running.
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
 * 修改手机号码
 */
public class RevisePhoneActivity extends BaseActivity {

    @BindView(R.id.et_phone_old)
    EditText etPhoneOld;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Null until a code request succeeds; confirm needs its data key and refuses to submit without
     * it.
     */
    private MessageCodeResult messageCodeResult;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_revise_phone;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The code button starts selected; the countdown clears this state and onFinish restores
        // it.
        tvCode.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling prevents onTick or onFinish from touching views after the activity is
            // destroyed.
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
                // The code is requested for the number in etPhone, the new number, not for the old
                // one.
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

                        // The qualified name writes the field rather than the shadowing parameter,
                        // so confirm can later read the key.
                        RevisePhoneActivity.this.messageCodeResult = messageCodeResult;
                        showOne(messageCodeResult.getMessage());
                        tvCode.setSelected(false);
                        // Stays disabled for the whole countdown, so a second request cannot start
                        // until onFinish re-enables it.
                        tvCode.setEnabled(false);
                        // 60000 ms in 1000 ms steps, so the label counts down from about 59s to 0s
                        // before resetting.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Whole seconds by integer division: 42900 ms remaining
                                        // shows "42s".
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
                        // The button is never disabled on failure, so the user can simply tap
                        // again.
                        showOne(message);
                        dismissProgressDialog();
                    }
                });
                break;
            case R.id.bt_confirm:
                // Each empty field stops the submit with its own prompt, checked in this order
                // before any request is made.
                String oldPhone = getEditString(etPhoneOld);
                if (oldPhone.equals("")) {
                    showOne("请输入旧手机号码");
                    return;
                }

                String newPhone = getEditString(etPhone);
                if (newPhone.equals("")) {
                    showOne("请输入新手机号码");
                    return;
                }

                String inputPassword = getEditString(etPassword);
                if (inputPassword.equals("")) {
                    showOne("请输入密码");
                    return;
                }

                // A typed code is useless without the key from a successful request, so this is
                // checked before the code field.
                if (messageCodeResult == null) {
                    showOne("请获取验证码");
                    return;
                }

                String inputCode = getEditString(etCode);
                if (inputCode.equals("")) {
                    showOne("请输入验证码");
                    return;
                }

                showProgressDialog("加载中...");
                // The argument order is old phone, new phone, password, code key, then the typed
                // code.
                MNet.get().revisePhone(oldPhone, newPhone, inputPassword, messageCodeResult.getData().getKey(), inputCode, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult commonResult) {
                        dismissProgressDialog();
                        showOne(commonResult.getMessage());
                        // Reports success to an activity that started this one for a result before
                        // closing.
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
