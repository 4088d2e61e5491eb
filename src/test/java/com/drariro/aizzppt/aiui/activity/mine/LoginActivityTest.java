/*
 * Exercises every sign-in route: phone with SMS code, WeChat, QQ, Google, Xiaomi and the one-key
 * gateway, plus failed sign-ins and a server-side ban. Each route is driven through the app's
 * activities. The SDK entry points get their accounts or tokens from static setters, and each test
 * sets them back to null so later tests find no account. The static helpers mineTab, afterRefresh
 * and signedInWeChat are also used by the other tests in this package.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.drariro.aizzppt.AppSettings;
import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.aiui.activity.ppt.LinkToPPTActivity;
import com.drariro.aizzppt.aiui.dialog.LoadingDialog;
import com.drariro.aizzppt.aiui.fragment.main.MineFragment;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.entry.MiAccountInfo;

import androidx.fragment.app.FragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.binding.ActivityLoginBinding;
import app.binding.ActivityMobileLoginBinding;
import app.binding.LinkToPptBinding;
import app.binding.MineBinding;
import stubserver.StubServer;

/** Log in by phone and SMS code from the mine tab; the code check; the agreement guard of WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void loggedOut() {
        // Robolectric resets the app per test, but the account singleton outlives it.
        UserManager.getInstance().clearLogin();
    }

    /** The mine tab of the main screen opened from the start. */
    public static MineFragment mineTab(MainActivity main) {
        // Clicking the mine button and settling lets the pager switch before the fragment at
        // adapter position 4 is taken.
        main.getBinding().mineLayout.performClick();
        AppTestSupport.settle(100);
        return (MineFragment) ((FragmentPagerAdapter) main.getBinding().viewPager.getAdapter()).getItem(4);
    }

    /** Lets the mine tab's delayed refresh (one second after "userinfo") run. */
    public static void afterRefresh() {
        AppTestSupport.settle(200);
        // Idling the main looper for two seconds runs the one-second delayed refresh with room to
        // spare. The settles on either side let the request before it start and its answer reach
        // the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.settle(200);
    }

    @Test
    public void phoneAndSmsCodeLogInAndTheMineTabShowsTheUser() {
        StubServer server = AppTestSupport.server();
        MineBinding mine = mineTab(AppTestSupport.openMain()).getBinding();
        // A fresh app shows 请登录 as the nickname; this is the logged-out state that the later
        // header checks differ from.
        assertEquals("请登录", mine.tvNickname.getText().toString());

        mine.layoutUserInfo.performClick();
        AppTestSupport.startNext(PreLoginActivity.class).getBinding().loginBtn.performClick();
        AppTestSupport.startNext(LoginActivity.class).getBinding().btnMobileLogin.performClick();
        MobileLoginActivity screen = AppTestSupport.startNext(MobileLoginActivity.class);
        ActivityMobileLoginBinding b = screen.getBinding();
        String phone = "13800138001";
        b.phoneInput.setText(phone);
        b.getCodeButton.performClick();
        // Waiting for the countdown text lets the code request reach the server before smsCode is
        // read.
        AppTestSupport.waitUntil(() -> b.getCodeButton.getText().toString().endsWith("s)"), 20000);
        String code = server.smsCode(phone);

        // Only the first digit is changed, which makes a code that is surely wrong: "123456"
        // becomes "923456", and a code starting with 9 gets a 0 instead, so the result never
        // equals the real code.
        b.codeInput.setText(code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        b.loginButton.performClick();
        AppTestSupport.settle(300);
        assertEquals(screen.getString(R.string.验证码不正确), ShadowToast.getTextOfLatestToast());
        // A refused code must leave no login behind, so the real code below starts from a
        // logged-out state.
        assertFalse(UserManager.getInstance().isLogin());

        b.codeInput.setText(code);
        b.loginButton.performClick();
        AppTestSupport.waitUntil(screen::isFinishing, 20000);
        afterRefresh();
        String id = UserManager.getInstance().userId;
        // The default nickname is 用户 followed by the user id, and the id row is prefixed with
        // "ID：".
        assertEquals("用户" + id, mine.tvNickname.getText().toString());
        assertEquals("ID：" + id, mine.tvUserId.getText().toString());
    }

    /** Has the Umeng stand-in report this WeChat account as signed in. */
    static void signedInWeChat(String name, String unionid) {
        // Builds the profile map for the WeChat account: name, unionid, gender and an empty icon
        // url. Passing null to the same setter signs the account out again.
        Map<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("unionid", unionid);
        account.put("gender", "男");
        account.put("iconurl", "");
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, account);
    }

    @Test
    public void weChatLoginWaitsForTheAgreement() {
        AppTestSupport.server();
        signedInWeChat("微信用户", "wx-union-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // With the agreement not ticked, the click only shows the agreement dialog; the settle and
        // the null user id check that no login started in the meantime.
        login.getBinding().llWeixin.performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        AppTestSupport.settle(300);
        assertNull(UserManager.userId);

        // Confirming the dialog carries on with the same WeChat login, which finishes the screen
        // and sets the nickname from the profile.
        agreement.findViewById(R.id.tv_ok).performClick();
        AppTestSupport.waitUntil(login::isFinishing, 20000);
        assertEquals("微信用户", UserManager.getInstance().nickName);
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, null);
    }

    /** A WeChat profile that gives no gender logs in, on the first login screen and on the full one. */
    @Test
    public void weChatProfileWithoutAGenderLogsIn() {
        AppTestSupport.server();
        // Unlike the map in signedInWeChat, this one has no gender key, which is the case under
        // test.
        Map<String, String> account = new HashMap<>();
        account.put("name", "无性别用户");
        account.put("unionid", "wx-union-31");
        account.put("iconurl", "");
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, account);
        PreLoginActivity pre = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
        pre.getBinding().agreeIcon.performClick();
        pre.getBinding().wechatBtn.performClick();
        AppTestSupport.waitUntil(() -> UserManager.getInstance().isLogin(), 20000);
        assertEquals("无性别用户", UserManager.getInstance().nickName);

        // Clearing the login lets the full login screen log in afresh instead of finding a user
        // already there.
        UserManager.getInstance().clearLogin();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getBinding().ivAgreement.performClick();
        login.getBinding().llWeixin.performClick();
        AppTestSupport.waitUntil(login::isFinishing, 20000);
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.WEIXIN, null);
        assertEquals("无性别用户", UserManager.getInstance().nickName);
    }

    /** The stand-ins report no account: WeChat is "not installed", the gateway has no number. */
    @Test
    public void failedSignInsLeaveNoSpinnerAndSayWhy() {
        MineFragment mine = mineTab(AppTestSupport.openMain());
        mine.getBinding().layoutUserInfo.performClick();
        AppTestSupport.startNext(PreLoginActivity.class).getBinding().loginBtn.performClick();
        LoginActivity login = AppTestSupport.startNext(LoginActivity.class);
        login.getBinding().ivAgreement.performClick();
        login.getBinding().llWeixin.performClick();
        // No WeChat account is set here, so the sign-in fails; afterRefresh gives that failure
        // time to show its toast and close the loading dialog.
        afterRefresh();
        assertEquals(login.getString(R.string.请先安装微信), ShadowToast.getTextOfLatestToast());
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof LoadingDialog);
        assertFalse(spinner.isShowing());

        // With no test token, the one-key gateway has no number, so its progress dialog must close
        // and the fallback message must appear.
        login.getBinding().btnOneKeyLogin.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        AppTestSupport.settle(200);
        assertFalse(progress.isShowing());
        assertEquals("一键登录失败请使用其他登录方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeyLoginLogsInTheGatewaysPhoneNumber() {
        StubServer server = AppTestSupport.server();
        // The server issues the token for this number, so the login it enables belongs to that
        // phone; the token is cleared once the screen finishes.
        PhoneNumberAuthHelper.setTestToken(server.oneKeyToken("13800138021"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getBinding().ivAgreement.performClick();
        login.getBinding().btnOneKeyLogin.performClick();
        AppTestSupport.waitUntil(login::isFinishing, 20000);
        PhoneNumberAuthHelper.setTestToken(null);
        assertEquals("13800138021", UserManager.getInstance().userPhone);
    }

    /** Google (the abroad screen on the "google" channel, play-services-auth's answer), QQ (Umeng) and Xiaomi (only on the "xiaomi2" channel). */
    @Test
    public void googleQqAndXiaomiSignInsLogTheAccountIn() throws Exception {
        MineFragment mine = mineTab(AppTestSupport.openMain());
        // On the "google" channel, the user-info tap opens the abroad login screen instead of the
        // pre-login screen.
        AppSettings.cachedServer = "google";
        mine.getBinding().layoutUserInfo.performClick();
        AbroadLoginActivity abroad = AppTestSupport.startNext(AbroadLoginActivity.class);
        abroad.getBinding().googleLoginButton.performClick();
        // The Google button starts the sign-in activity for a result. That intent is answered with
        // RESULT_OK and an account under the "googleSignInAccount" extra.
        Intent signIn = shadowOf(abroad).getNextStartedActivityForResult().intent;
        GoogleSignInAccount google = GoogleSignInAccount.zab("{\"id\":\"g-1\",\"email\":\"li@example.com\","
            + "\"displayName\":\"Google用户\",\"expirationTime\":\"0\",\"obfuscatedIdentifier\":\"g-1\",\"grantedScopes\":[]}");
        shadowOf(abroad).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", google));
        AppTestSupport.waitUntil(abroad::isFinishing, 20000);
        assertEquals("Google用户", UserManager.getInstance().nickName);

        Map<String, String> qq = new HashMap<>();
        qq.put("name", "QQ用户");
        qq.put("uid", "qq-uid-1");
        qq.put("unionid", "qq-union-1");
        qq.put("gender", "女");
        qq.put("iconurl", "");
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.QQ, qq);
        ActivityLoginBinding b = Robolectric.buildActivity(LoginActivity.class).setup().get().getBinding();
        // Outside the "xiaomi2" channel, the Xiaomi row is hidden.
        assertEquals(View.GONE, b.llXiaomi.getVisibility());
        b.ivAgreement.performClick();
        b.llQq.performClick();
        // This wait is on the nickname, not on the screen finishing.
        AppTestSupport.waitUntil(() -> "QQ用户".equals(UserManager.getInstance().nickName), 20000);
        UMShareAPI.setSignedInAccount(SHARE_MEDIA.QQ, null);

        // The channel is switched to "xiaomi2" before a new login screen is built, which makes the
        // Xiaomi row visible.
        AppSettings.cachedServer = "xiaomi2";
        MiCommplatform.setTestAccount(new MiAccountInfo("mi-1", "mi-session", "小米用户", ""));
        LoginActivity mi = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, mi.getBinding().llXiaomi.getVisibility());
        mi.getBinding().ivAgreement.performClick();
        mi.getBinding().llXiaomi.performClick();
        AppTestSupport.waitUntil(mi::isFinishing, 20000);
        MiCommplatform.setTestAccount(null);
        assertEquals("小米用户", UserManager.getInstance().nickName);
    }

    /** The server bans the user: a tools request answers 406, the app keeps the ban and the mine header shows it until 10103 lifts it. */
    @Test
    public void aBannedUserSeesTheBanOnTheMineHeader() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login("13800138022");
        AppTestSupport.payVip();
        // The ban is set after login and payment, so only the tools request below runs into it.
        server.setBanned(UserManager.userId, true);
        LinkToPptBinding link = Robolectric.buildActivity(LinkToPPTActivity.class).setup().get().getBinding();
        link.urlInput.setText(server.root() + "/app/page.html");
        link.extractButton.performClick();
        // The alert appears once the extraction request is answered with the ban, and its message
        // names the user id.
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        assertEquals("您的账号(" + UserManager.userId + ")因违规已被封禁，如有疑问请联系客服",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        MineBinding mine = mineTab(AppTestSupport.openMain()).getBinding();
        // A new main screen shows the banned label from the kept ban before any refresh.
        assertEquals(View.VISIBLE, mine.tvBanned.getVisibility());
        server.setBanned(UserManager.userId, false);
        // With the ban lifted on the server, a refresh tap followed by afterRefresh must hide the
        // label.
        mine.tvRefreshVip.performClick();
        afterRefresh();
        assertEquals(View.GONE, mine.tvBanned.getVisibility());
    }
}
