/*
 * Application subclass that, on start, stores itself and the app context in statics, begins
 * tracking activities, sets up toasts, reads the install channel into AppSettings, pre-initialises
 * analytics with it and initialises the shared event hub. The static getters return those values
 * only after onCreate has run. The tracker adds each activity on creation and removes it on
 * destruction, which lets exitApp finish all of them. The config flag is set through
 * setConfigRequested and consumed once by isConfigExpired; both are synchronized so they can be
 * called from different threads.
 */
package com.drariro.aizzppt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;

import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.hjq.toast.Toaster;
import com.mingyang.common.AppEventHub;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's Application: keeps the app context, the started activities (for exitApp), the
 * config refresh state, and sets up the channel, analytics and the shared event hub at start.
 */
public class BaseApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    private static BaseApplication instance;
    /**
     * The single AppSettings object; all its fields are static, and getAppSettings hands out this
     * one instance.
     */
    private static final AppSettings appSettings = new AppSettings();

    /**
     * Activities created and not yet destroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();
    /** Set by the config timer when a refresh period has passed without a request. */
    private boolean configRequested = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        Toaster.init(this);
        // The channel is read before preInit because analytics is initialised with it.
        AppSettings.cachedServer = Utils.getAppChannel();
        UMConfigure.preInit(this, "YOUR_UMENG_KEY", AppSettings.cachedServer);
        AppEventHub.getInstance().init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static AppSettings getAppSettings() {
        return appSettings;
    }

    /**
     * Android id of the device (named so because Context.getDeviceId() exists since API 34); where there is none, a random id kept in SharedPreferences.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIdentifier() {
        String id = null;
        // Catching every exception also covers a call made before onCreate, while context is still
        // null; the method then falls back to the stored id.
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (StringUtil.isEmpty(id)) {
            id = (String) SPUtils.get("device_id", "");
            if (StringUtil.isEmpty(id)) {
                // A random UUID without hyphens gives a 32-character hex id, stored so later calls
                // return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.put("device_id", id);
            }
        }
        return id;
    }

    /**
     * The language that SetLanguageActivity stores in SP "language": "zh", "en", or "zh-CN", which
     * stands for an unset value and for a system language the app has no texts of.
     */
    public static Locale getLanguage() {
        // With nothing stored, the tag "zh-CN" gives the Chinese locale with region CN; a stored
        // "en" gives English without a region.
        return Locale.forLanguageTag((String) SPUtils.get("language", "zh-CN"));
    }

    /**
     * Applies the stored language to the app's own resources (what the app context reads, such as
     * toasts); SplashActivity does it at every start, the restart after a choice included. Each
     * screen takes it into its base context (BaseVBActivity.attachBaseContext).
     */
    public void applyLanguage() {
        Resources resources = getResources();
        // Edits a copy, so the live configuration changes only when updateConfiguration applies
        // it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(getLanguage());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * (Re)builds the event hub and loads the PPT model list into it.
     */
    public void initPptModel() {
        AppEventHub.getInstance().init(this);
        // The models arrive in a callback and are pushed into the hub that the line above rebuilt.
        PPTDataManager.getInstance().loadPptModels(models -> AppEventHub.getInstance().setPptModel(models));
    }

    /**
     * True once a whole refresh period has passed since the config timer flagged it; the flag is
     * consumed, so the next period starts again.
     */
    public synchronized boolean isConfigExpired() {
        // E.g. after setConfigRequested(true), the first call returns true and the next returns
        // false until the flag is set again.
        if (configRequested) {
            configRequested = false;
            return true;
        }
        return false;
    }

    public synchronized void setConfigRequested(boolean requested) {
        configRequested = requested;
    }

    /**
     * Finishes every started activity, which ends the app's UI.
     */
    public void exitApp() {
        // Loops over a copy so removals by the tracker cannot disturb the iteration; activities
        // already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once instead of waiting for each onActivityDestroyed.
        activities.clear();
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
