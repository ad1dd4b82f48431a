/*
 * Base fragment that inflates the layout given by getLayoutId, binds ButterKnife to it and keeps
 * the root view. The hooks run in a fixed order: beforeSetContentView runs before inflation, then,
 * once the view exists, a progress dialog is made and afterSetContentView is called. Subclasses
 * therefore see bound views and the dialog from that hook on. onDestroyView releases the binding.
 */
package com.syrodex.yijijia.pub.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.dlc.commonlibrary.utils.ToastUtil;

import com.licheedev.myutils.LogPlus;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {
    Unbinder unbinder;
    private ProgressDialog progressDialog;
    private View parentView;


    // 初始化View, 并在此调用ButterKnife.bind()
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        beforeSetContentView(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        parentView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, parentView);

        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog exists only from here on, so showProgressDialog and dismissProgressDialog
        // must not be called before onViewCreated. A new dialog is made each time the view is
        // recreated.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        afterSetContentView(savedInstanceState);
    }

    public void beforeSetContentView(Bundle savedInstanceState) {

    }

    public View getParentView() {
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder was set in onCreateView, which runs before the view can be destroyed.
        unbinder.unbind();
    }


    public abstract void afterSetContentView(Bundle savedInstanceState);

    //返回布局文件
    public abstract int getLayoutId();

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public void startActivity(Class<?> clazz, int requestCode) {
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(getContext(), clazz), requestCode);
    }

    public void showProgressDialog(String msg) {
        // A detached fragment has no activity for the dialog's window, so the call returns without
        // showing anything.
        if (getActivity() == null) {
            return;
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public void showOne(String msg) {
        // A detached fragment has no context, so the toast is silently dropped.
        if (getContext() != null) {
            ToastUtil.showOne(getContext(), msg);
        }

    }

    public float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public String getEditString(EditText editText) {
        return editText.getText().toString().trim();
    }

    public void spm(String msg) {
        LogPlus.e("showPrintMsg", msg);
    }

}
