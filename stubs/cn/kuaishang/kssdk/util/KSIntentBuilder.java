package cn.kuaishang.kssdk.util;

// Stand-in for the customer-service chat SDK's KSIntentBuilder: only the members this app calls.

import android.content.Context;
import android.content.Intent;

import cn.kuaishang.kssdk.KSChatActivity;

/** Builds the Intent of the chat screen; here the stand-in's KSChatActivity. */
public class KSIntentBuilder {

    private final Context mContext;

    public KSIntentBuilder(Context context) {
        mContext = context;
    }

    public Intent build() {
        return new Intent(mContext, KSChatActivity.class);
    }
}
