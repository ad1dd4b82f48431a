/*
 * Persists the login token and the user's profile in the app's private SharedPreferences file
 * named Constant, always going through the application context. The token is a plain string under
 * the key token. The profile is turned into JSON by Gson under the key bean and parsed back into a
 * DataBean when read.
 */
package com.syrodex.yijijia.pub.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syrodex.yijijia.MyApplication;
import com.syrodex.yijijia.pub.resultBean.PersonalImfResult;

public class Constant {
    private static final String CONSTANT_CONFIG = "Constant";

    public static final int LOGIN_CODE = 1;
    public static final int ADDRESS_CODE = 2;
    public static final int RESUME_CODE = 3;
    public static final int DEVICE_CODE = 4;

    public static void saveToken(String token) {
        SharedPreferences sharedPreferences = MyApplication.getApplication().getSharedPreferences(CONSTANT_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        // Saving null removes the key, as MCommonCallback does on a 401, so getToken then returns
        // null.
        editor.putString("token", token);
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    public static String getToken() {
        SharedPreferences sharedPreferences = MyApplication.getApplication().getSharedPreferences(CONSTANT_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("token", null);
    }

    public static void savePersonalImf(PersonalImfResult.DataBean bean) {
        SharedPreferences sharedPreferences = MyApplication.getApplication().getSharedPreferences(CONSTANT_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("bean", new Gson().toJson(bean));
        editor.apply();
    }

    public static PersonalImfResult.DataBean getPersonalImf() {
        SharedPreferences sharedPreferences = MyApplication.getApplication().getSharedPreferences(CONSTANT_CONFIG, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("bean", null);
        // With no saved profile the method returns null instead of parsing.
        if (json == null) {
            return null;
        } else {
            return new Gson().fromJson(json, PersonalImfResult.DataBean.class);
        }
    }
}
