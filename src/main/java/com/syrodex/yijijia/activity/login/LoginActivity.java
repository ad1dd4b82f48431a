/*
 * Login screen. It skips straight to the main screen when a token is already stored; otherwise it
 * logs in with typed credentials or with those handed back by registration. Both typed and
 * returned credentials go through login(), which on success saves the token and replaces this
 * screen with MainActivity. It also requests the app's dynamic permissions when it opens.
 */
package com.syrodex.yijijia.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.aplus.kira.kiralibrary.tools.permission.PermissionCallback;
import com.aplus.kira.kiralibrary.tools.permission.PermissionUtil;
import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.MainActivity;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.syrodex.yijijia.pub.mInterface.ActivityResultCallback;
import com.syrodex.yijijia.pub.net.MCommonCallback;
import com.syrodex.yijijia.pub.net.MNet;
import com.syrodex.yijijia.pub.resultBean.LoginResult;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        // A stored token counts as logged in; the token is not checked with the server here.
        if (Constant.getToken() != null) {
            startActivity(MainActivity.class);
            finish();
        }
        // The callback body is empty, so granted and denied permissions lead to the same
        // behaviour.
        PermissionUtil.getInstance(getApplicationContext()).requestAllDynamicPermissons(this, new PermissionCallback.OneMethodCallback() {
            @Override
            public void onPermissionCallback(String[] permissionsGranted, String[] permissionsDenied) {

            }
        });

    }


    @OnClick({R.id.bt_login, R.id.tv_forget, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                // RegisterActivity returns the phone and password it registered,
                // and they are used to log in at once.
                startActivity(RegisterActivity.class, Constant.LOGIN_CODE, new ActivityResultCallback() {
                    @Override
                    public void onResult(Intent data) {
                        // These keys match the extras RegisterActivity sets before it finishes.
                        String phone = data.getStringExtra("phone");
                        String password = data.getStringExtra("password");
                        login(phone, password);
                    }
                });
                break;
            case R.id.tv_forget:
                // Started without a result callback, so the phone and password it returns are not
                // used for login here.
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.bt_login:
                // Both fields are trimmed, so input of only spaces counts as empty.
                String phone = etAccount.getText().toString().trim();
                if (phone.equals("")) {
                    showOne("请输入账号");
                    return;
                }
                String password = etPassword.getText().toString().trim();
                if (password.equals("")) {
                    showOne("请输入密码");
                    return;
                }

                login(phone, password);
                break;
        }
    }

    /**
     * Shared by the login button and the registration result. It shows a progress dialog for the
     * request and dismisses it on either outcome.
     */
    private void login(String phone, String password) {
        showProgressDialog();
        MNet.get().login(phone, password, new MCommonCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                dismissProgressDialog();
                showOne(loginResult.getMessage());
                // The stored token is the token type and access token joined by one space: type
                // "Bearer" with token "abc" is saved as "Bearer abc".
                Constant.saveToken(loginResult.getData().getToken_type() + " " + loginResult.getData().getAccess_token());
                // Finishing afterwards removes the login screen, so pressing back does not return
                // to it.
                LoginActivity.this.startActivity(MainActivity.class);
                LoginActivity.this.finish();
            }

            @Override
            public void onFailure(String msg, Throwable error) {
                dismissProgressDialog();
                showOne(msg);
            }
        });
    }

}
