/*
 * Shows a customer-service QR code and lets the user save it to the gallery or share it to WeChat.
 * The code data is cached per user in shared preferences and reused until its expiry time. When
 * the cache is missing or expired, it is fetched from the backend. initView sets up the title bar
 * and service-button visibility, starts loadQrCode, then binds the buttons. Save and share both
 * pass through shareQrCode, which checks the permission and expiry and shows a loading dialog.
 * saveQrCodeImage then captures the view on a pool thread and posts UI work back to the main
 * thread.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.BaseApplication;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.manager.mine.AppConfigManager;
import com.drariro.aizzppt.manager.mine.ThreadPoolHelper;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.BaseNetBean;
import com.drariro.aizzppt.network.bean.mine.WxQrCodeBean;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.utils.FileUtil;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.PermissionUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.binding.ContactCustomerServiceBinding;
import logging.AppLogger;

public class ContactCustomerServiceActivity extends BaseVBActivity<ContactCustomerServiceBinding> {

    /**
     * Shared state: set from the cache in loadQrCode or from the response in requestQrCode, and
     * read by shareQrCode to decide whether a capture may proceed.
     */
    private WxQrCodeBean qrCodeData;

    private void onServiceClick(View view) {
        Utils.goService(0, this);
    }

    /**
     * Runs on a pool thread started by shareQrCode; share true hands the captured bitmap to the
     * Umeng share API, false writes it to the gallery.
     */
    private void saveQrCodeImage(View view, boolean share) {
        try {
            Bitmap qrCode = captureView(view);
            if (qrCode != null) {
                if (share) {
                    // The share UI is started from a Runnable posted to the main thread; onResult,
                    // onError and onCancel each call refreshLoadingDialog, while onStart does
                    // nothing.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            UMImage image = new UMImage(ContactCustomerServiceActivity.this, qrCode);
                            new ShareAction(ContactCustomerServiceActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA shareMedia) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA shareMedia) {
                                    refreshLoadingDialog();
                                }

                                @Override
                                public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                                    refreshLoadingDialog();
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA shareMedia) {
                                    refreshLoadingDialog();
                                }
                            }).share();
                        }
                    });
                } else {
                    FileUtil.saveImageToGallery(this, qrCode);
                }
            }
            // Reached in both modes right after the share is posted or the image is saved, so the
            // loading dialog is refreshed here too; the success toast is shown only for saving.
            runOnMainThread(this::refreshLoadingDialog);
            if (!share)
                showToast("成功保存到相册");
        } catch (Exception ex) {
            runOnMainThread(this::refreshLoadingDialog);
            showToast("保存失败");
        }
    }

    /**
     * Without the storage permission it opens the permission screen with one reason and returns,
     * so the user has to tap again after granting.
     */
    private void shareQrCode(View view, boolean share) {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ArrayList<String> reasons = new ArrayList<>();
            reasons.add("存储权限用于保存图片!");
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            Utils.goPermission(this, reasons, permissions);
            return;
        }
        // Expire_time is compared with the current time in milliseconds; with no data or a past
        // expiry nothing is captured, and a new code is requested instead.
        if (qrCodeData != null && qrCodeData.getExpire_time() > System.currentTimeMillis()) {
            showLoadingDialog("请稍后...");
            // The loading dialog is shown on the main thread before the capture work moves to the
            // pool.
            ThreadPoolHelper.getInstance().execute(() -> saveQrCodeImage(view, share));
        } else {
            requestQrCode();
            showToast("二维码已失效");
        }
    }

    private void bindClickListeners() {
        ContactCustomerServiceBinding binding = getBinding();
        binding.shareWxButton.setOnClickListener(this::onShareWxClick);
        binding.saveButton.setOnClickListener(this::onSaveClick);
        binding.serviceButton.setOnClickListener(this::onServiceClick);
        binding.title.rightText.setOnClickListener(this::onContactServiceClick);
    }

    private void onShareWxClick(View view) {
        // Both buttons capture the same qrImage view; only the share flag differs.
        shareQrCode(getBinding().qrImage, true);
    }

    private void onSaveClick(View view) {
        shareQrCode(getBinding().qrImage, false);
    }

    // Reuses the cached QR code until it expires, otherwise fetches a new one
    private void loadQrCode() {
        // The key is a fixed prefix plus the user id, the same key requestQrCode writes, so each
        // user has a separate cache; the empty default means nothing cached.
        String qrCodeDataStr = (String) SPUtils.get("CreateQyQrCode" + UserManager.getInstance().userId, "");
        if (StringUtil.isEmpty(qrCodeDataStr)) {
            requestQrCode();
        } else {
            qrCodeData = GsonUtils.jsonToBean(qrCodeDataStr, WxQrCodeBean.class);
            // A null parse result or an expiry at or before now falls through to a network request
            // instead of showing the cached code.
            if (qrCodeData == null || qrCodeData.getExpire_time() <= System.currentTimeMillis()) requestQrCode();
            else showQrCode(qrCodeData);
        }
    }

    private void showQrCode(WxQrCodeBean data) {
        AppLogger.log(GsonUtils.beanToJson(data));
        // Glide loads data.getQr_code() asynchronously into qrCodeImage.
        Glide.with(this).load(data.getQr_code()).into(getBinding().qrCodeImage);
    }

    @NonNull
    private Bitmap captureView(View view) {
        // Draws the view at its measured size into a new ARGB_8888 bitmap. If the view has zero
        // width or height, Bitmap.createBitmap throws, and saveQrCodeImage reports that as a save
        // failure.
        AppLogger.log("width2=" + view.getWidth() + ",height2=" + view.getHeight());
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        AppLogger.log("width2=" + width + ",height2=" + height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Same action as onServiceClick, so the title bar's right text and the service button lead to
     * the same screen.
     */
    private void onContactServiceClick(View view) {
        Utils.goService(0, this);
    }

    /**
     * Sends request code 1164 with a remarkState made of a fixed prefix and the user id, then
     * caches and shows the returned code.
     */
    private void requestQrCode() {
        showLoadingDialog("请稍后...");
        Map<String, String> param = new HashMap<>();
        param.put("remarkState", "AI制作PPT_安卓_" + UserManager.getInstance().userId);
        NetRequestUtil.httpRequest(BaseApplication.getContext(), "1164", GsonUtils.beanToJson(param), new BizCallBackListener() {
            @Override
            public void onSuccess(String info) {
                refreshLoadingDialog();
                // The TypeToken keeps the generic type, so Gson parses the data field as
                // WxQrCodeBean instead of a map.
                Type type = new TypeToken<BaseNetBean<WxQrCodeBean>>() {
                }.getType();
                BaseNetBean<WxQrCodeBean> netBean = GsonUtils.buildGson().fromJson(info, type);
                if (netBean != null && netBean.getData() != null) {
                    qrCodeData = netBean.getData();
                    // initExpireTime runs before the bean is serialized, so what it sets is part
                    // of the cached JSON that loadQrCode later checks.
                    netBean.getData().initExpireTime();
                    SPUtils.put("CreateQyQrCode" + UserManager.getInstance().userId, GsonUtils.beanToJson(netBean.getData()));
                    showQrCode(netBean.getData());
                } else {
                    // With no parsed response, or no QR code in it, the online-service button is
                    // shown as a fallback.
                    getBinding().serviceButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String info) {
                refreshLoadingDialog();
                // On a failed request the screen hands off to the online-service page and closes
                // itself.
                getBinding().serviceButton.setVisibility(View.VISIBLE);
                Utils.goService(0, ContactCustomerServiceActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        initDarkTitleBar(getBinding().title.statusBar);
        setTitleText("联系我们");
        // The service button is visible only when the configured list contains
        // AppSettings.cachedServer; a null list hides it, though requestQrCode can still show it
        // later.
        List<String> serviceList = AppConfigManager.getInstance().getCustomerServiceList();
        if (serviceList != null && serviceList.contains(AppSettings.cachedServer)) {
            getBinding().serviceButton.setVisibility(View.VISIBLE);
        } else {
            getBinding().serviceButton.setVisibility(View.GONE);
        }
        getBinding().title.rightText.setVisibility(View.VISIBLE);
        getBinding().title.rightText.setText("在线客服");
        getBinding().title.rightText.setTextColor(getResources().getColor(R.color.third_color));
        // Taps made while the first request is still pending see a null qrCodeData, so they
        // trigger another request.
        loadQrCode();
        bindClickListeners();
    }
}
