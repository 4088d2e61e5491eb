/*
 * Wraps the XXPermissions library to check and request runtime permissions, and sends the user to
 * the system app-details screen when a permission is refused. Results reach callers through
 * OnPermissionListener, whose default no-op methods let a caller override only the callbacks it
 * needs. The expected order is checkPermission, then requestPermission, and on refusal
 * showToAppSettingDialog, whose confirm button runs toAppSetting. For a storage permission,
 * toAppSetting first asks for all-files access and records the outcome under the "refuse_sdcard"
 * preference key, so later code can tell whether the user refused it.
 */
package com.drariro.aizzppt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionUtils {
    public static boolean checkPermission(Context context, String permission) {
        // Returns exactly what XXPermissions.isGranted reports for the single permission.
        if (XXPermissions.isGranted(context, permission))
            return true;
        else
            return false;
    }

    public static void requestPermission(Context context, String permission, OnPermissionListener onCallBackListener) {
        // Forwards both library callbacks unchanged, so the listener gets the denied or granted
        // list and the never or all flag exactly as the library produced them.
        XXPermissions.with(context).permission(permission)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        onCallBackListener.onDenied(denied, never);
                    }

                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        onCallBackListener.onGranted(granted, all);
                    }
                });
    }

    public static void showToAppSettingDialog(Context context, String permissionStr, OnPermissionListener onPermissionListener) {
        // The message embeds permissionStr, the readable permission name that toAppSetting also
        // tests. Cancel only reports type 2 to the listener and opens nothing.
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的" + permissionStr + "。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toAppSetting(context, permissionStr, onPermissionListener);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        onPermissionListener.toAppSetting(2);
                    }
                }).show();
    }

    public static void toAppSetting(Context context, String permissionStr, OnPermissionListener onPermissionListener) {
        // The storage check is a substring match on the readable name, so any permissionStr
        // containing "存储" takes the all-files-access path instead of going straight to settings.
        if (permissionStr.contains("存储")) {
            XXPermissions.with(context).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onDenied(List<String> denied, boolean never) {
                            SPUtils.put("refuse_sdcard", true);
                            // Only a permanent refusal opens the app-details screen. A plain
                            // refusal goes back to the caller's onDenied so it can ask again.
                            if (never) {
                                onPermissionListener.toAppSetting(1);
                                Intent intent = new Intent();
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is
                                // not an Activity, such as the application context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                intent.setData(uri);
                                context.startActivity(intent);
                            } else {
                                onPermissionListener.onDenied(denied, never);
                            }
                        }

                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            // Clears the refusal flag and runs Utils.createDirectory before
                            // notifying the caller, so onGranted runs after both.
                            SPUtils.put("refuse_sdcard", false);
                            Utils.createDirectory();
                            onPermissionListener.onGranted(granted, all);
                        }
                    });
        } else {
            // Any other permission skips the request and opens the app-details page at once,
            // reporting type 1 to the listener first.
            onPermissionListener.toAppSetting(1);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * 授权回调接口
     */
    public interface OnPermissionListener {
        default void onGranted(List<String> permissions, boolean all) {
        }

        default void onDenied(List<String> permissions, boolean never) {
        }

        /**
         * @param type 1：跳转到应用管理， 2：取消
         */
        default void toAppSetting(int type) {
        }
    }

    /**
     * Array form of the check: the whole array is passed straight to XXPermissions.isGranted and
     * its result is returned.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        if (XXPermissions.isGranted(context, permissions))
            return true;
        else
            return false;
    }
}
