package com.aplus.kira.kiralibrary.tools;

// Stand-in for the kira library's UsualTools: only the members this app calls.

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UsualTools {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** timestamp: milliseconds since the epoch, as a decimal string. */
    public static String TimestampToDate(String timestamp, String format) {
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(timestamp)));
    }

    /** Opens the dialer with the number filled in; nothing is called until the user confirms. */
    public static void telNumber(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
