/*
 * Settings screen: its rows open the password-change and phone-change screens. The logout button
 * clears the stored token and restarts the app at LoginActivity with the whole task cleared.
 */
package com.syrodex.yijijia.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrodex.yijijia.R;
import com.syrodex.yijijia.activity.login.LoginActivity;
import com.syrodex.yijijia.pub.base.BaseActivity;
import com.syrodex.yijijia.pub.constant.Constant;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void afterSetContentView(Bundle savedInstanceState) {
        tvTitle.setText("设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.img_back, R.id.l_password, R.id.l_phone, R.id.bt_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.l_password:
                startActivity(RevisePasswordActivity.class);
                break;
            case R.id.l_phone:
                startActivity(RevisePhoneActivity.class);
                break;
            case R.id.bt_login_out:
                // Passes null to Constant.saveToken so the token is dropped before the login
                // screen opens.
                Constant.saveToken(null);

                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back cannot
                // return to a screen that was open while logged in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
                break;
        }
    }
}
