/*
 * Base response callback that logs each raw body and accepts it only when status_code is 200, then
 * maps the whole body onto mClazz with MGson. Any other code throws an ApiException that reaches
 * onFailure. There a 401 clears the token and opens LoginActivity, and every failure ends in a
 * toast.
 */
package com.syrodex.yijijia.pub.net;

import android.content.Intent;

import cn.dlc.commonlibrary.okgo.callback.MyCallback;
import cn.dlc.commonlibrary.utils.ToastUtil;

import com.aplus.kira.kiralibrary.tools.MGson;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.activity.login.LoginActivity;
import com.syrodex.yijijia.pub.constant.Constant;
import com.licheedev.myutils.LogPlus;

import org.json.JSONObject;

public abstract class MCommonCallback<T> extends MyCallback<T> {
    @Override
    protected T convert(String result) throws Throwable {
        LogPlus.d("showPrintMsg", "result:" + result);
        JSONObject jsonObject = new JSONObject(result);
        int code = jsonObject.getInt("status_code");
        // For example, status_code 422 throws ApiException(422, message) and skips parsing; a body
        // without status_code makes getInt throw a JSONException instead.
        if (code != 200) {
            String msg = jsonObject.getString("message");
            throw new ApiException(code, msg);
        }
        return MGson.fromJson(result, mClazz);
    }

    @Override
    public void onFailure(String msg, Throwable throwable) {
        LogPlus.d("showPrintMsg", "onFailure:" + msg);
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            if (e.getCode() == 401) {//401未认证 跳转登录页
                Constant.saveToken(null);
                Intent intent = new Intent(MyApplication.getApplication(), LoginActivity.class);
                // NEW_TASK is needed to start from the application context, and CLEAR_TASK drops
                // the existing back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.getApplication().startActivity(intent);
            }
        }
        ToastUtil.showOne(MyApplication.getApplication(), msg);
    }
}
