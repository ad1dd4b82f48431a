/*
 * Registers a company account by phone verification. The user picks one of two account types with
 * the two selector rows and requests an SMS code, which starts a 60-second lockout on the code
 * button. The user then fills in company, contact and the password twice. Register checks these in
 * order and sends them with the key from the code response and the chosen type. On success the
 * phone and password are returned as the activity result, which the login screen uses to log in at
 * once.
 */
package com.syrodex.yijijia.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.CommonResult;
import com.syrodex.yijijia.pub.resultBean.MessageCodeResult;

public class RegisterActivity extends BaseActivity {
    /**
     * Account type sent with registration: 2 for the l_supplier row and 1 for the l_resume row; it
     * starts at 2.
     */
    private int registerType = 2;

    @BindView(R.id.iv_supplier)
    ImageView ivSupplier;
    @BindView(R.id.iv_resume)
    ImageView ivResume;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    /**
     * Resend lockout timer, cancelled in onDestroy so no callbacks touch the views afterwards.
     */
    private CountDownTimer timer;
    /**
     * Latest successful code response. Register is refused while it is null, and its data key goes
     * with the typed code.
     */
    private MessageCodeResult messageCodeResult;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.et_contacts)
    EditText etContacts;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_check_password)
    EditText etCheckPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // The code button starts in its selected state, which is cleared during the countdown and
        // restored when it ends.
        tvCode.setSelected(true);
        selectRegisterType(2);
    }

    /**
     * Stores the type, clears both icons, then selects the one that matches. A value other than 1
     * or 2 is stored but leaves both icons unselected.
     */
    private void selectRegisterType(int registerType) {
        this.registerType = registerType;
        ivSupplier.setSelected(false);
        ivResume.setSelected(false);

        switch (registerType) {
            case 2:
                ivSupplier.setSelected(true);
                break;
            case 1:
                ivResume.setSelected(true);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @OnClick({R.id.img_back, R.id.l_supplier, R.id.l_resume, R.id.tv_code, R.id.bt_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.l_supplier:
                selectRegisterType(2);
                break;
            case R.id.l_resume:

                selectRegisterType(1);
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
                        // Each success replaces the stored response, so register uses the key from
                        // the latest request.
                        RegisterActivity.this.messageCodeResult = messageCodeResult;
                        showOne(messageCodeResult.getMessage());
                        tvCode.setSelected(false);
                        // The button stays disabled until the countdown ends, so no second request
                        // can start in the meantime.
                        tvCode.setEnabled(false);
                        // 60000 ms in total with a tick every 1000 ms; onFinish re-enables the
                        // button and restores its label.
                        timer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(final long millisUntilFinished) {
                                // The views are changed through runOnUiThread so that they are
                                // updated on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Integer division drops the remainder: with 59,400 ms
                                        // left the button reads "59s".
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
                        // The button's state is not touched on failure, so another request can be
                        // made at once.
                        showOne(msg);
                        dismissProgressDialog();
                    }
                });

                break;
            case R.id.bt_register:
                // Fields are checked in screen order, and the first one that fails stops the click
                // with its own message.
                final String phone1 = getEditString(etPhone);
                if (phone1.equals("")) {
                    showOne("请输入手机号码");
                    return;
                }
                // A code request must have succeeded before registering, because its key is sent
                // with the form.
                if (messageCodeResult == null) {
                    showOne("请获取验证码");
                    return;
                }
                String code = getEditString(etCode);
                if (code.equals("")) {
                    showOne("请输入验证码");
                    return;
                }

                String company = getEditString(etCompany);
                if (company.equals("")) {
                    showOne("请输入公司名称");
                    return;
                }

                String contact = getEditString(etContacts);
                if (contact.equals("")) {
                    showOne("请输入联系人");
                    return;
                }
                final String password = getEditString(etPassword);
                String checkPassword = getEditString(etCheckPassword);
                if (password.equals("") || checkPassword.equals("")) {
                    showOne("请输入密码");
                    return;
                }

                // Reached only when both passwords are non-empty; they must be equal.
                if (!password.equals(checkPassword)) {
                    showOne("两次密码不一致");
                    return;
                }
                showProgressDialog("加载中...");
                // Both password fields go to the server, along with registerType as chosen by the
                // selector rows.
                MNet.get().register(phone1, messageCodeResult.getData().getKey(), code, company, registerType, contact, password, checkPassword, new MCommonCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult registerResult) {
                        dismissProgressDialog();
                        showOne(registerResult.getMessage());
                        // LoginActivity reads these two extras and logs in with them.
                        Intent intent=new Intent();
                        intent.putExtra("phone",phone1);
                        intent.putExtra("password",password);
                        setResult(RESULT_OK,intent);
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
