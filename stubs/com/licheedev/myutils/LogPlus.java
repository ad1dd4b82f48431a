package com.licheedev.myutils;

// Stand-in for the licheedev utils' LogPlus: only the members this app calls.

import android.util.Log;

public class LogPlus {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
