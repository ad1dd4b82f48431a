package com.syrodex.yijijia;

import android.app.Application;

import com.syrodex.yijijia.pub.database.DaoMaster;
import com.syrodex.yijijia.pub.database.DaoSession;
import com.syrodex.yijijia.pub.util.ImagePickerHelper;

/**
 * The app's Application: gives the code a context anywhere, opens the local address database and
 * sets up the image picker.
 */
public class MyApplication extends Application {
    private static final String DB_NAME = "yijijia.db";

    private static MyApplication application;

    /**
     * Session of the local database (saved addresses), open from onCreate on.
     */
    public static DaoSession mDaoSession;

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        ImagePickerHelper.initImagePicker(this);
    }
}
