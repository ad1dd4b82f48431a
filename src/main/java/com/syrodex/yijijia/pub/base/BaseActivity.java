/*
 * Base activity that fixes a setup order for subclasses and adds shared helpers. onCreate runs
 * beforeSetContentView, sets the layout if getLayoutId is non-zero, installs the Fragmentation
 * configuration, binds ButterKnife and then calls afterSetContentView, so subclasses see bound
 * views only in that last hook. Every Resources lookup passes through a screen adapter. One
 * request code and one callback are kept for activity results. A single progress dialog created
 * before the layout serves the show, dismiss and destroy paths.
 */
package com.syrodex.yijijia.pub.base;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.utils.ToastUtil;

import com.aplus.kira.kiralibrary.tools.StatusBarUtil;
import com.aplus.kira.kiralibrary.tools.permission.PermissionUtil;
import com.syrodex.yijijia.pub.mInterface.ActivityResultCallback;
import com.syrodex.yijijia.pub.util.DarkStatusTextColorUtil;
import com.syrodex.yijijia.pub.util.ImagePickerHelper;
import com.licheedev.adaptscreen.AdaptScreenEx;
import com.licheedev.myutils.LogPlus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {
    private ActivityResultCallback resultCallback;
    private int requestCode;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView(savedInstanceState);
        // With a zero layout id no content view is set, but binding and afterSetContentView still
        // run.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        Fragmentation.builder()
                .stackViewMode(Fragmentation.BUBBLE)    // 悬浮球效果
                .debug(false)
                .install();
        unbinder = ButterKnife.bind(this);
        afterSetContentView(savedInstanceState);
    }


    /**
     * 若尚无该类的Fragment, 则作为根Fragment加载到容器中
     *
     * @param containerId         容器id
     */
    public <T extends ISupportFragment> void loadFragment(int containerId, Class<T> clazz, BaseFragment targetFragment) {
        // clazz is only used for the lookup, and targetFragment is the instance actually
        // loaded. A fragment of that class already held by the fragment manager, such as one
        // restored after recreation, is not added twice.
        if (findFragment(clazz) == null) {
            loadRootFragment(containerId, targetFragment);
        }

    }

    /**
     * Subclasses overriding this must call super, because it creates the progress dialog that
     * showProgressDialog, dismissProgressDialog and onDestroy use without null checks.
     */
    public void beforeSetContentView(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        DarkStatusTextColorUtil darkStatusTextColorUtil = new DarkStatusTextColorUtil();
        darkStatusTextColorUtil.setDarkStatusTextColor(this, true);
    }

    @Override
    public Resources getResources() {
        // Applies to every lookup on this activity, including getDimension below, so dimensions
        // come back scaled by the adapter rather than raw.
        return toModifyResource(super.getResources());
    }

    /**
     * 1080是以px为单位
     */
    protected Resources toModifyResource(Resources resources) {
        return AdaptScreenEx.adaptShorter(resources, 1080);
    }

    public abstract void afterSetContentView(Bundle savedInstanceState);

    //返回布局文件
    public abstract int getLayoutId();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        progressDialog.dismiss();
        unbinder.unbind();
        PermissionUtil.getInstance(getApplicationContext()).onDestroy();
    }


    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getApplicationContext(), clazz));
    }

    /**
     * Only one pending request is tracked. A second call made before the first result arrives
     * overwrites requestCode and resultCallback, so the first callback never fires.
     */
    public void startActivity(Class<?> clazz, int requestCode, ActivityResultCallback resultCallback) {
        this.requestCode = requestCode;
        this.resultCallback = resultCallback;
        startActivityForResult(new Intent(getApplicationContext(), clazz), requestCode);

    }

    public void startActivity(Intent intent, int requestCode, ActivityResultCallback resultCallback) {
        this.requestCode = requestCode;
        this.resultCallback = resultCallback;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that requests made through the shared PermissionUtil instance receive their
        // grant results.
        PermissionUtil.getInstance(getApplicationContext()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback fires only for RESULT_OK with the code stored by the last startActivity
        // call, and cancelled results are dropped. The callback is not cleared afterwards, so a
        // later matching result reaches it again.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (resultCallback != null) {
                resultCallback.onResult(data);
            }
        }
        // Every result, matched or not and whatever its result code, is also handed to the image
        // picker helper.
        ImagePickerHelper.onActivityResult(requestCode, resultCode, data);

    }



    public void showProgressDialog(String msg) {
        // The message is set even when the activity is destroyed; only show is skipped, since
        // showing a dialog on a destroyed activity fails.
        progressDialog.setMessage(msg);
        if (!isDestroyed()) {
            progressDialog.show();
        }
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public float getDimension(int id) {
        // Goes through the overridden getResources, so the value is the adapted dimension in
        // pixels.
        return getResources().getDimension(id);
    }

    public void showOne(String msg) {
        ToastUtil.showOne(getApplicationContext(), msg);
    }

    /**
     * Returns the text with leading and trailing whitespace removed; whitespace-only input yields
     * an empty string.
     */
    public String getEditString(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String getTextString(TextView textView) {
        return textView.getText().toString().trim();
    }

    public void spm(String msg) {
        // Logs at error level under the fixed tag showPrintMsg.
        LogPlus.e("showPrintMsg", msg);
    }


    public void showDatePickDialog(final TextView textView) {
        // A fresh formatter and calendar are made on each call, so each dialog opens on the
        // current date rather than on the last pick.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final java.util.Calendar dateAndTime = java.util.Calendar.getInstance(Locale.CHINA);
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                dateAndTime.set(java.util.Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged:
                // picking March gives 2, which the MM pattern prints as 03.
                dateAndTime.set(java.util.Calendar.MONTH, monthOfYear);
                dateAndTime.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                textView.setText(formatter.format(dateAndTime.getTime()));
            }
        };
        new DatePickerDialog(
                this,

                dateSetListener, dateAndTime.get(java.util.Calendar.YEAR),
                dateAndTime.get(java.util.Calendar.MONTH), dateAndTime
                .get(java.util.Calendar.DAY_OF_MONTH)).show();
    }
}
