/*
 * Turns each intent WeChat delivers into SDK callbacks and then closes the screen at once. This
 * happens whether the screen is newly created or reused through onNewIntent. handleIntent calls
 * back into onReq or onResp before finish runs, so a response is posted to the bus while the
 * activity still exists.
 */
package com.drariro.aizzppt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.drariro.aizzppt.utils.SPUtils;
import com.hwangjr.rxbus.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen. The upload mini program answers here; its extMsg (JSON {upUrl, name,
 * size}) is posted on the "refresh" bus tagged with the screen stored under "CALLER_TYPE", which
 * is the tag BeautifyPptActivity and DocumentToPPTActivity wait for.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is made only here, and onNewIntent uses the same one, so onCreate must
        // have run first for this instance.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery, not the one that
        // created the screen.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchResp = (WXLaunchMiniProgram.Resp) resp;
            RefreshEvent event = new RefreshEvent("CALLER_TYPE");
            // When nothing is stored under the key, the tag is the empty string, and only
            // subscribers matching that tag react.
            event.setTag((String) SPUtils.get("CALLER_TYPE", ""));
            // extMsg is passed on as raw text, and the subscriber parses it.
            event.setData(launchResp.extMsg);
            RxBus.get().post("refresh", event);
        }
    }
}
