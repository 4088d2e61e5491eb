/*
 * Static helpers shared across screens. They pick the login screen from the cached server, ask for
 * permissions and then create the app folders, open customer service, show confirm tips, and read
 * the channel and version from the package. They also build the agreement page addresses, convert
 * dp to px, format numbers, keep a recent-templates list in SPUtils as JSON, and adjust text views
 * and the status bar. Package facts are read through BaseApplication's context, so those helpers
 * need no caller context.
 */
package com.drariro.aizzppt.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.aiui.activity.mine.AbroadLoginActivity;
import com.drariro.aizzppt.aiui.activity.mine.PreLoginActivity;
import com.drariro.aizzppt.aiui.dialog.DialogUtils;
import com.drariro.aizzppt.network.bean.ppt.ListPptTemplateItemBean;
import com.drariro.aizzppt.network.interfaces.OnItemsClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * App-wide helpers: login and permission entry points, the shared tip dialogs, channel and
 * version facts, the agreement URLs, screen units and a few view helpers.
 */
public class Utils {

    /**
     * Each of the four agreement pages is this base followed by its file name.
     */
    private static final String WEB_BASE = "http://www.appsite.example/app/android/";
    /** How many recently used templates are kept under USED_TEMP_LIST. */
    private static final int USED_TEMP_MAX = 20;

    /** Opens the login entry screen: Google sign-in on the "google" channel, else the pre-login screen. */
    public static void goLogin(Activity activity) {
        // Only the exact value "google" picks the other login screen; null or any other value goes
        // to PreLoginActivity.
        if ("google".equals(AppSettings.cachedServer)) {
            activity.startActivity(new Intent(activity, AbroadLoginActivity.class));
        } else {
            PreLoginActivity.start(activity);
        }
    }

    /**
     * Explains why the permissions are needed, then asks for them; a permanent refusal of
     * storage leads to the settings dialog.
     */
    public static void goPermission(Activity activity, List<String> reasons, List<String> permissions) {
        // The reasons are shown one per line; cancelling closes the dialog without making any
        // request.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(String.join("\n", reasons))
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", (dialog, which) -> {
                    // Every permission is added to the same request, so they are asked for in one
                    // go.
                    XXPermissions request = XXPermissions.with(activity);
                    for (String permission : permissions) {
                        request = request.permission(permission);
                    }
                    request.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            // The app folders are created only when every permission was granted;
                            // a partial grant does nothing further.
                            if (all) {
                                createDirectory();
                            }
                        }

                        @Override
                        public void onDenied(List<String> denied, boolean never) {
                            // Only a permanent refusal opens the settings dialog, which always
                            // names the storage permission whatever was refused; an ordinary
                            // refusal is dropped.
                            if (never) {
                                PermissionUtils.showToAppSettingDialog(activity, "存储权限", new PermissionUtils.OnPermissionListener() {
                                });
                            }
                        }
                    });
                })
                .show();
    }

    /** Opens the customer-service chat. */
    public static void goService(int type, Activity activity) {
        // The source is keyed by the calling activity's class name and title, with type passed on
        // as text; a null title becomes "null".
        ConsultSource source = new ConsultSource(activity.getClass().getName(), activity.getTitle() + "", String.valueOf(type));
        Unicorn.openServiceActivity(activity, "在线客服", source);
    }

    /** Two-button tip (cancelText = position 0, confirmText = position 1). */
    public static void showTip(Activity activity, String message, String cancelText, String confirmText, OnItemsClickListener listener) {
        DialogUtils.showConfirmDialog(activity, "提示", message, cancelText, confirmText, listener);
    }

    /** Confirms the payment channel (1 WeChat, 2 Alipay); confirming reports position 1. */
    public static void showPayTip(Activity activity, int channel, OnItemsClickListener listener) {
        // Any channel other than 1 shows the second payment name.
        String way = channel == 1 ? "微信" : "支付宝";
        showTip(activity, "即将使用" + way + "支付，是否继续？", "取消", "确定", listener);
    }

    public static void UMInit(Context context) {
        // The channel passed on comes from getAppChannel, so it is "" when the manifest has none.
        UMConfigure.init(context, "YOUR_UMENG_KEY", getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static boolean isHasNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Checks only that the active network has the INTERNET capability, which does not prove
        // the connection works; no service or no capabilities gives false.
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The install channel (manifest meta-data UMENG_CHANNEL); "" when not set. */
    public static String getAppChannel() {
        Context context = BaseApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // getString returns null when the key is missing or the value is not stored as text,
            // so a numeric channel value also ends in "".
            if (meta != null && meta.getString("UMENG_CHANNEL") != null) {
                return meta.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // A failed lookup and a missing versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 stands for an unknown version when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAgreementUrl() {
        return WEB_BASE + "vip_agreement.html";
    }

    public static String getAutoCostUrl() {
        return WEB_BASE + "auto_renew_agreement.html";
    }

    public static String getUserStatementUrl() {
        return WEB_BASE + "user_agreement.html";
    }

    public static String getPrivacyUrl() {
        return WEB_BASE + "privacy_policy.html";
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Formats a number (or numeric text) with a DecimalFormat pattern, e.g. ("#.##", "9.900") -> "9.9". */
    public static String setFormat(String pattern, Object value) {
        // The value goes through its text into BigDecimal, so "9.900" and 9.9 format alike without
        // binary floating-point error. Rounding is DecimalFormat's default half-even: ("#.#",
        // "0.25") gives "0.2". Text that is not a number, or null, throws NumberFormatException.
        return new DecimalFormat(pattern).format(new BigDecimal(String.valueOf(value).trim()));
    }

    /** Sets the start drawable of the text view; -1 for width/height keeps the image's own size. */
    public static void setStartDrawable(Context context, TextView view, int resId, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            // The bounds are set by hand because setCompoundDrawablesRelative draws the drawable
            // at its current bounds and does not size it.
            drawable.setBounds(0, 0, width == -1 ? drawable.getIntrinsicWidth() : width,
                    height == -1 ? drawable.getIntrinsicHeight() : height);
        }
        // A missing resource leaves drawable null, which clears the start drawable; start is the
        // left side in left-to-right layouts and the right side in right-to-left ones.
        view.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /** Puts the template first in the recently used list (USED_TEMP_LIST), without duplicates. */
    public static void saveUsedTemp(ListPptTemplateItemBean template) {
        // The list is stored as JSON text; a missing key reads as "[]", which is an empty list.
        List<ListPptTemplateItemBean> list = GsonUtils.jsonToList((String) SPUtils.get("USED_TEMP_LIST", "[]"), ListPptTemplateItemBean.class);
        String json = GsonUtils.beanToJson(template);
        // Entries are matched by their serialized JSON, so a stored copy that differs in any field
        // counts as a different template and stays.
        list.removeIf(item -> GsonUtils.beanToJson(item).equals(json));
        list.add(0, template);
        // Trimming drops the oldest entries from the end: with 20 stored and a new one added, the
        // 21st is removed.
        while (list.size() > USED_TEMP_MAX) {
            list.remove(list.size() - 1);
        }
        SPUtils.put("USED_TEMP_LIST", GsonUtils.beanToJson(list));
    }

    /** True when the text field can scroll vertically (its text is taller than the box). */
    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // scrollRange is the full height of the laid-out text, or 0 before a layout exists;
        // scrollExtent is the visible height inside the compound padding.
        int scrollRange = editText.getLayout() == null ? 0 : editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        // Text that fits exactly cannot scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // True when already scrolled down or not yet at the bottom. With range 500 and extent 300
        // the difference is 200, so scrollY 0 gives 0 < 199, which is true. Short text makes the
        // difference negative, so scrollY 0 gives false.
        return scrollY > 0 || scrollY < scrollDifference - 1;
    }

    /** Creates the app's folders. */
    public static void createDirectory() {
        // mkdirs also creates missing parents and just returns false for a folder that already
        // exists, so repeated calls do no harm.
        new File(CommonConfig.getConfPath()).mkdirs();
        new File(CommonConfig.getWorksPath()).mkdirs();
        new File(CommonConfig.getMusicPath()).mkdirs();
        new File(CommonConfig.getImagePath()).mkdirs();
    }

    /** Draws the content behind a transparent status bar. */
    public static void setStatusBarFullTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because it would put a tinted bar over the content
        // instead of the transparent colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // These flags let the layout extend under the status bar; the content itself must leave
        // room for the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
