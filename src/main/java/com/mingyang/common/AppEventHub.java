/*
 * One lazily created instance holds state that init fills and setPptModel replaces. The ad hub is
 * static, exists from class loading, and does not depend on the instance. Until init runs,
 * getBaseConfig and getPptDataManager return null.
 */
package com.mingyang.common;

import android.content.Context;

import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.manager.mine.AdManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.utils.Utils;
import com.mingyang.common.bean.BaseConfig;

import java.util.List;

/**
 * App-wide hub: the tracker identity (BaseConfig), the loaded PPT model list with the data
 * manager that supplies it, and the ad hub that receives the ad URL from the server config.
 */
public class AppEventHub {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppEventHub instance;
    private static final AdHub adHub = new AdHub();

    private BaseConfig baseConfig;
    private PPTDataManager pptDataManager;
    private List<PPTModelInfo> pptModel;

    /**
     * Only the first caller that finds no instance builds it, inside the lock; later calls skip
     * the lock.
     */
    public static AppEventHub getInstance() {
        if (instance == null) {
            synchronized (AppEventHub.class) {
                if (instance == null) {
                    instance = new AppEventHub();
                }
            }
        }
        return instance;
    }

    public static AdHub getAdHub() {
        return adHub;
    }

    public void init(Context context) {
        // The identifier, channel and version are read once here, so later changes are not picked
        // up unless init runs again.
        baseConfig = new BaseConfig(BaseApplication.getDeviceIdentifier(), Utils.getAppChannel(), Utils.getVersionName());
        pptDataManager = PPTDataManager.getInstance();
    }

    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    public PPTDataManager getPptDataManager() {
        return pptDataManager;
    }

    public List<PPTModelInfo> getPptModel() {
        return pptModel;
    }

    public void setPptModel(List<PPTModelInfo> models) {
        // Stores the caller's list itself, so later changes to that list show through getPptModel;
        // the field is null until first set.
        pptModel = models;
    }

    /** Holds the ad manager; its ad URL is the one the server config names. */
    public static class AdHub {
        /**
         * Overriding setAdUrl routes the URL this manager receives into the hub's adUrl field.
         */
        private final AdManager adManager = new AdManager() {
            @Override
            public void setAdUrl(String adUrl) {
                AdHub.this.adUrl = adUrl;
            }
        };
        private String adUrl;

        public AdManager getAdManager() {
            return adManager;
        }
    }
}
