package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.fragment.main.MineFragment;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.fragment.app.FragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.binding.ActivityMobileLoginBinding;
import app.binding.MineBinding;
import stubserver.StubServer;

/** J13: log in by phone and SMS code from the mine tab; the code check; the agreement guard of WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void loggedOut() {
        // Robolectric resets the app per test, but the account singleton outlives it.
        UserManager.getInstance().clearLogin();
    }

    /** The mine tab of the main screen opened from the start. */
    public static MineFragment mineTab(MainActivity main) {
        main.getBinding().mineLayout.performClick();
        AppTestSupport.settle(100);
        return (MineFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(4);
    }

    /** Lets the mine tab's delayed refresh (one second after "userinfo") run. */
    public static void afterRefresh() {
        AppTestSupport.settle(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.settle(200);
    }

    @Test
    public void phoneAndSmsCodeLogInAndTheMineTabShowsTheUser() {
        StubServer server = AppTestSupport.server();
        MineBinding mine = mineTab(AppTestSupport.openMain()).getBinding();
        assertEquals("请登录", mine.tvNickname.getText().toString());

        mine.layoutUserInfo.performClick();
        AppTestSupport.startNext(PreLoginActivity.class).getBinding().loginBtn.performClick();
        AppTestSupport.startNext(LoginActivity.class).getBinding().btnMobileLogin.performClick();
        MobileLoginActivity screen = AppTestSupport.startNext(MobileLoginActivity.class);
        ActivityMobileLoginBinding b = screen.getBinding();
        String phone = "13800138001";
        b.phoneInput.setText(phone);
        b.getCodeButton.performClick();
        AppTestSupport.waitUntil(() -> b.getCodeButton.getText().toString().endsWith("s)"), 20000);
        String code = server.smsCode(phone);

        b.codeInput.setText(code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        b.loginButton.performClick();
        AppTestSupport.settle(300);
        assertEquals(screen.getString(R.string.验证码不正确), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());

        b.codeInput.setText(code);
        b.loginButton.performClick();
        AppTestSupport.waitUntil(screen::isFinishing, 20000);
        afterRefresh();
        String id = UserManager.getInstance().userId;
        assertEquals("用户" + id, mine.tvNickname.getText().toString());
        assertEquals("ID：" + id, mine.tvUserId.getText().toString());
    }

    @Test
    public void weChatLoginWaitsForTheAgreement() {
        AppTestSupport.server();
        Map<String, String> account = new HashMap<>();
        account.put("name", "微信用户");
        account.put("unionid", "wx-union-1");
        account.put("gender", "男");
        account.put("iconurl", "");
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, account);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.getBinding().llWeixin.performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        AppTestSupport.settle(300);
        assertNull(UserManager.userId);

        agreement.findViewById(R.id.tv_ok).performClick();
        AppTestSupport.waitUntil(login::isFinishing, 20000);
        assertEquals("微信用户", UserManager.getInstance().nickName);
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, null);
    }
}
