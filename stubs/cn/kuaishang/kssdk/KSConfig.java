package cn.kuaishang.kssdk;

// Stand-in for the customer-service chat SDK's KSConfig: only the members this app calls.

import android.content.Context;

public class KSConfig {

    /** The stand-in opens no SDK dialogs, so there is nothing to close. */
    public static void closeDialog(Context context) {
    }
}
