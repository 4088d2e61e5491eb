/*
 * Lazily opens the writable database once, creating or upgrading its table, and shares one session
 * across the app.
 */
package com.drariro.aizzppt.greendao;

import com.drariro.aizzppt.BaseApplication;

/**
 * Opens the app's database ("aizzppt.db") once and hands out its session.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "aizzppt.db";
    private static DaoSession daoSession;

    private GreenDaoManager() {
    }

    /**
     * Synchronized so that concurrent first calls open the database only once.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(BaseApplication.getAppContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
