/*
 * Takes a link typed or pasted into urlInput, asks the server to extract its text, and opens
 * LinkToPPTResultActivity with that content and the chosen type. initView starts an asynchronous
 * model load; the first model returned is marked selected and shown. showModel, reached from that
 * load or from ModelSelectDialog, stores the chosen model's code under "ModelCode" in SPUtils. The
 * two type rows set selectedType to "1" or "2". extract checks non-blank input, login and VIP
 * status in that order before requestExtract sends the link behind a loading dialog.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.BaseVBActivity;
import com.drariro.aizzppt.aiui.activity.mine.VipCenterActivity;
import com.drariro.aizzppt.aiui.dialog.ppt.ModelSelectDialog;
import com.drariro.aizzppt.manager.mine.AccountActionManager;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.aizzppt.manager.ppt.PPTDataManager;
import com.drariro.aizzppt.network.NetRequestUtil;
import com.drariro.aizzppt.network.bean.Data;
import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;
import com.drariro.aizzppt.network.interfaces.BizCallBackListener;
import com.drariro.aizzppt.network.interfaces.OnDataListener;
import com.drariro.aizzppt.utils.GsonUtils;
import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.StringUtil;
import com.drariro.aizzppt.utils.Utils;
import com.drariro.baseutils.glide.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import app.binding.LinkToPptBinding;
import logging.AppLogger;

public class LinkToPPTActivity extends BaseVBActivity<LinkToPptBinding> {
    /**
     * Sent as the "type" extra; it starts at "1", and selectTypeOne and selectTypeTwo keep it in
     * step with the two radio icons.
     */
    private String selectedType = "1";
    /**
     * Stays empty until loadModels succeeds; showModelDialog does nothing while it is empty.
     */
    private List<PPTModelInfo> models = new ArrayList<>();

    @Override
    protected void initView() {
        setImmersiveBar(getBinding().includeTitle.statusBar, true, true);
        KeyboardVisibilityEvent.setEventListener(this, this::onKeyboardVisibilityChanged);

        // The load is asynchronous, so bindListeners runs at once and the model selector can be
        // tapped before any model has arrived.
        loadModels();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        // The hint is hidden while the soft keyboard is up and shown again when it closes.
        if (visible) {
            getBinding().hintView.setVisibility(View.GONE);
        } else {
            getBinding().hintView.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        getBinding().typeTwoLayout.setOnClickListener(this::selectTypeTwo);
        getBinding().typeOneLayout.setOnClickListener(this::selectTypeOne);
        getBinding().pasteButton.setOnClickListener(this::onPasteClick);
        getBinding().clearButton.setOnClickListener(this::onClearClick);
        getBinding().extractButton.setOnClickListener(this::onExtractClick);
        getBinding().modelSelectView.setOnClickListener(this::showModelDialog);
    }

    private void loadModels() {
        PPTDataManager.getInstance().loadPptModels(new OnDataListener<List<PPTModelInfo>>() {
            @Override
            public void onSuccess(List<PPTModelInfo> data) {
                // Results are appended to the same list the dialog later receives.
                models.addAll(data);
                if (models.size() > 0) {
                    // The first entry is marked selected and displayed, which also stores its code
                    // through showModel.
                    models.get(0).setSelect(true);
                    showModel(models.get(0));
                } else {
                    // An empty result leaves no model shown and no code stored.
                    AppLogger.log("模型数据初始化异常");
                    showToast("数据异常");
                }
            }
        });
    }

    final void showModel(PPTModelInfo model) {
        ImageLoader.with(this).transform("circle").load(model.icon).into(getBinding().modelIcon);
        getBinding().modelNameText.setText(model.name);
        // The selection persists under "ModelCode" and is overwritten each time a model is shown,
        // including the automatic first pick.
        SPUtils.put("ModelCode", model.code);
    }

    private void showModelDialog(View view) {
        if (models != null && models.size() > 0) {
            ModelSelectDialog dialog = new ModelSelectDialog(this, models);
            dialog.setListener(new ModelSelectDialog.ModelSelectListener() {
                @Override
                public void onModelSelected(PPTModelInfo model) {
                    showModel(model);
                }
            });
            // The window attributes are changed after show() and pushed back with setAttributes,
            // moving the already visible dialog.
            dialog.show();

            // Anchor the dialog at the model selector's position on screen
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                int[] loc = new int[2];
                getBinding().modelSelectView.getLocationOnScreen(loc);
                attributes.x = loc[0];
                attributes.y = loc[1];
                // With TOP | START gravity, x and y count from the screen's top-left. A selector
                // at (48, 1200) therefore puts the dialog's corner at that point; under centered
                // gravity the same values would be offsets from the center.
                attributes.gravity = Gravity.TOP | Gravity.START;
                window.setAttributes(attributes);
            }
        }
    }

    private void onPasteClick(View view) {
        pasteUrl();
    }

    private void pasteUrl() {
        // The clipboard is read again through this activity before its text is used. Empty
        // clip text leaves the input as it was.
        AccountActionManager.getInstance().refreshClipboard(this);
        if (!StringUtil.isEmpty(AccountActionManager.getInstance().getClipboardText())) {
            getBinding().urlInput.setText(AccountActionManager.getInstance().getClipboardText());
        }
    }

    private void onClearClick(View view) {
        getBinding().urlInput.getText().clear();
    }

    private void onExtractClick(View view) {
        extract();
    }

    private void selectTypeOne(View view) {
        selectedType = "1";
        getBinding().typeTwoIcon.setImageResource(R.mipmap.ic_lang_unselect);
        getBinding().typeOneIcon.setImageResource(R.mipmap.ic_lang_select);
    }

    private void selectTypeTwo(View view) {
        selectedType = "2";
        getBinding().typeTwoIcon.setImageResource(R.mipmap.ic_lang_select);
        getBinding().typeOneIcon.setImageResource(R.mipmap.ic_lang_unselect);
    }

    private void extract() {
        // Blank or whitespace-only text stops here, though the request later sends the text
        // untrimmed.
        if (getBinding().urlInput.getText().toString().trim().isEmpty()) {
            showToast("请输入文本!");
            return;
        }

        // Because the checks run in this order, a logged-out user is sent to login before VIP
        // status is ever checked.
        if (!UserManager.getInstance().isLogin()) {
            Utils.goLogin(this);
            return;
        }

        if (!VipManager.getInstance().isVip()) {
            showToast("当前功能需要开通会员使用");
            startActivity(new Intent(this, VipCenterActivity.class));
            return;
        }

        requestExtract();
    }

    private void requestExtract() {
        Map<String, String> params = new HashMap<>();
        // The request body is JSON with a single field, e.g. {"url":"<input text>"}.
        params.put("url", getBinding().urlInput.getText().toString());

        showLoadingDialog("提取中");

        NetRequestUtil.extractRequest(this, "1100",
                GsonUtils.beanToJson(params), 0,
                new BizCallBackListener() {
                    @Override
                    public void onFailed(String reason) {
                        // Both outcomes call refreshLoadingDialog first, before any toast or
                        // navigation.
                        refreshLoadingDialog();
                        AppLogger.log(reason);
                        showToast(reason);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        refreshLoadingDialog();
                        Data data = GsonUtils.jsonToBean(msg, Data.class);
                        // Only code 200 with non-empty data.data.content opens the result; any
                        // other code, or empty content, gets the same failure toast.
                        if (data.code == 200) {
                            if (StringUtil.isNotEmpty(data.data.content)) {
                                Intent intent = new Intent(LinkToPPTActivity.this, LinkToPPTResultActivity.class);
                                intent.putExtra("content", data.data.content);
                                // selectedType is read when the response arrives, so a type tapped
                                // while the request is running is the one sent.
                                intent.putExtra("type", selectedType);
                                startActivity(intent);
                            } else {
                                showToast("提取失败");
                            }
                        } else {
                            showToast("提取失败");
                        }
                    }
                });
    }
}
