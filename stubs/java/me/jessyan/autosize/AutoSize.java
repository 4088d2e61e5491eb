/*
 * Stand-in for AndroidAutoSize (me.jessyan:autosize, not served here): adapts the display
 * density so that the screen width equals a design width in dp, by rewriting the
 * DisplayMetrics of the activity, the application and the given Resources.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSize {

    /** Used when the manifest gives no design_width_in_dp meta-data: the app's own base width. */
    private static final int DEFAULT_DESIGN_WIDTH_DP = 414;

    private static float initDensity = -1;
    private static float initScaledDensity;
    private static int designWidthInDp = DEFAULT_DESIGN_WIDTH_DP;
    private static Context application;

    private AutoSize() {
    }

    /** Records the system density and the design width; InitProvider calls this at start. */
    public static void initCompatMultiProcess(Context context) {
        // No activity lifecycle callbacks are registered here, unlike AndroidAutoSize, whose init
        // adapts each activity as it starts; here a screen is adapted only when autoConvertDensity
        // or autoConvertDensityOfGlobal is called for it.
        application = context.getApplicationContext();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        initDensity = system.density;
        initScaledDensity = system.scaledDensity;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.containsKey("design_width_in_dp")) {
                designWidthInDp = meta.getInt("design_width_in_dp");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Own package is always found; the default width stays otherwise.
        }
    }

    public static boolean checkInit() {
        return initDensity != -1;
    }

    /** Adapts with the design width from the manifest. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        autoConvertDensity(activity, designWidthInDp, true);
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        apply(activity.getResources().getDisplayMetrics(), sizeInDp, isBaseOnWidth);
        if (application != null) {
            apply(application.getResources().getDisplayMetrics(), sizeInDp, isBaseOnWidth);
        }
    }

    static void apply(DisplayMetrics metrics, float sizeInDp, boolean isBaseOnWidth) {
        if (sizeInDp <= 0) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float baseDensity = initDensity > 0 ? initDensity : system.density;
        float baseScaled = initDensity > 0 ? initScaledDensity : system.scaledDensity;
        int sizePx = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        float targetDensity = sizePx / sizeInDp;
        metrics.density = targetDensity;
        metrics.densityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
        // The user's font scale is kept: scaled density keeps its ratio to density.
        metrics.scaledDensity = targetDensity * (baseScaled / baseDensity);
    }
}
