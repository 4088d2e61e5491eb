/*
 * Drives one account through the whole mobile-binding flow. Each screen is taken with
 * AppTestSupport.startNext after a click on the screen before it. The weChatLogin helper signs in
 * a WeChat account that the server gives no number, and the user-info screen confirms that the
 * phone is empty. The bind screen is then given a wrong code, and after that the code the server
 * recorded for the phone. The number is read back from the personal-information list and again
 * from a fresh login. Because the app and the test share UserManager's singleton, the order of
 * clearing and logging in again matters.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.personal.PersonalActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.binding.ActivityUserinfoBinding;
import app.binding.ActivityBindMobileBinding;
import stubserver.StubServer;

/** A user without a number binds one by SMS code from the user-info screen; it is saved on the server; About -> personal information shows it. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {

    @Test
    public void aBoundMobileIsSavedAndShownInThePersonalInformation() {
        StubServer server = AppTestSupport.server();
        weChatLogin();
        LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding().layoutUserInfo.performClick();
        ActivityUserinfoBinding info = AppTestSupport.startNext(UserInfoActivity.class).getBinding();
        // The empty phone text shows that the account starts unbound, so a later match can only
        // come from this bind.
        assertEquals("", info.phoneText.getText().toString());
        info.bindMobileButton.performClick();
        BindMobileActivity bind = AppTestSupport.startNext(BindMobileActivity.class);
        ActivityBindMobileBinding b = bind.getBinding();
        String phone = "13900139030";
        b.mPhoneEt.setText(phone);
        b.mCodeTv.performClick();
        // Waiting, for up to 20 seconds, for the countdown suffix lets the code request reach the
        // server before smsCode is read for the second try.
        AppTestSupport.waitUntil(() -> b.mCodeTv.getText().toString().endsWith("s)"), 20000);
        b.mCodeEt.setText("0000000");
        b.mBindTv.performClick();
        // A wrong code must be refused with this toast and leave the screen open, so the right
        // code can be tried on the same screen.
        assertEquals(bind.getString(R.string.验证码不正确), ShadowToast.getTextOfLatestToast());
        b.mCodeEt.setText(server.smsCode(phone));
        b.mBindTv.performClick();
        // The bind screen finishing is the sign that the server accepted the code.
        AppTestSupport.waitUntil(bind::isFinishing, 20000);

        MineTab.tap(MineTab.open(), "关于我们");
        AppTestSupport.startNext(AboutActivity.class).getBinding().personalInfoLayout.performClick();
        ListView rows = AppTestSupport.startNext(PersonalActivity.class).getBinding().personalList;
        String shown = "";
        // Each row is built without a recycled view and its visible texts are joined into one
        // string, so the asserts below can match pairs such as "[ID, <userId>]"; the same string
        // is the failure message.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown += AppTestSupport.visibleTexts(rows.getAdapter().getView(i, null, rows)) + "\n";
        }
        assertTrue(shown, shown.contains("[ID, " + UserManager.userId + "]"));
        assertTrue(shown, shown.contains("[" + bind.getString(R.string.手机号) + ", " + phone + "]"));

        // The cached phone is cleared before logging in again, so the check below passes only if
        // the server returns the saved number.
        UserManager.getInstance().userPhone = null;
        weChatLogin();
        assertEquals(phone, UserManager.getInstance().userPhone);
    }

    /** Signs in with WeChat (the Umeng stand-in's account): the server gives such a user no number. */
    private static void weChatLogin() {
        LoginActivityTest.signedInWeChat("绑定用户", "wx-bind-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getBinding().ivAgreement.performClick();
        login.getBinding().llWeixin.performClick();
        AppTestSupport.waitUntil(login::isFinishing, 20000);
        // Resetting the WeChat account to null keeps later sign-ins from picking up this user.
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, null);
    }
}
