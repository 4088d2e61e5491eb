/*
 * Redeems one code, issued by the stub server with 30, twice through the mine tab's coupon dialog.
 * The first use must show 兑换成功 and make VipManager report VIP. The second must be refused with
 * 兑换码无效或已使用.
 */
package com.drariro.aizzppt.aiui.dialog.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.mine.LoginActivityTest;
import com.drariro.aizzppt.aiui.activity.mine.SetActivityTest;
import com.drariro.aizzppt.manager.mine.VipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.binding.MineBinding;

/** A redeem code from the mine tab makes the user VIP once; the second use is refused with the server's text. */
@RunWith(RobolectricTestRunner.class)
public class CashCouponDialogTest {

    /**
     * Opens the coupon dialog from shortcut row 2, types the code and clicks pay. It then waits up
     * to 20 s for this exact toast text rather than for any toast, so an earlier toast cannot
     * satisfy the wait.
     */
    private static void redeem(MineBinding mine, String code, String expectedToast) {
        SetActivityTest.clickRow(mine.rvShortcut, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CashCouponDialog);
        ((EditText) dialog.findViewById(R.id.m_coupon_et)).setText(code);
        dialog.findViewById(R.id.m_pay_tv).performClick();
        AppTestSupport.waitUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void aRedeemCodeWorksOnce() {
        String code = AppTestSupport.server().issueRedeemCode(30);
        AppTestSupport.login("13800138020");
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        redeem(mine, code, "兑换成功");
        // The VIP state is polled separately, because the toast alone does not show that
        // VipManager has been updated.
        AppTestSupport.waitUntil(() -> VipManager.getInstance().isVip(), 20000);
        redeem(mine, code, "兑换码无效或已使用");
    }
}
