/*
 * Reuses the parent's intent handling and immediate finish, and overrides only which response it
 * reacts to. Mini-program responses are not posted from this screen.
 */
package com.drariro.aizzppt.wxapi;

import android.widget.Toast;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.manager.pay.WeChatPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat Pay's callback screen, opened and closed as WXEntryActivity. A paid result goes to
 * WeChatPayManager.handlePayResult, which takes the paid state from the server; a cancelled or
 * failed one tells the user so.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type is ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WeChatPayManager.getInstance(getApplicationContext()).handlePayResult();
            } else {
                // ERR_USER_CANCEL picks the first message, and every other non-OK code, including
                // unknown ones, picks the second.
                Toast.makeText(getApplicationContext(), resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL
                        ? R.string.支付取消 : R.string.支付失败, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
