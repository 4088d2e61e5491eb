/*
 * Covers the settings reached from row 2 of the mine tab's service list: saving a nickname from
 * user info, logging out, revoking consent, unregistering, and the sizes of the settings screens'
 * title bars. Tests that need a user log in through AppTestSupport, and results are read back from
 * the mine header, the server or UserManager. clickRow is public so other tests can tap list rows,
 * which have no view holder until the list is measured and laid out.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.SplashActivity;
import com.drariro.aizzppt.manager.mine.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.binding.IncludeTitleBinding;
import app.binding.MineBinding;
import stubserver.StubServer;

/** User info saves, log out empties the mine-tab header, a revoked consent is asked again, unregister removes the user on the server. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /** Taps a row of a list, laying it out first as the screen would. */
    public static void clickRow(RecyclerView list, int position) {
        // Measuring at 1080 by 4000 pixels and laying out makes the list bind view holders for its
        // rows. Without this, findViewHolderForAdapterPosition returns null and the click throws a
        // NullPointerException.
        list.scrollToPosition(position);
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void userInfoSavesTheNicknameOnTheServer() {
        AppTestSupport.login("13800138002");
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        mine.layoutUserInfo.performClick();
        UserInfoActivity info = AppTestSupport.startNext(UserInfoActivity.class);
        assertEquals("ID：" + UserManager.userId, info.getBinding().userIdText.getText().toString());
        assertEquals("13800138002", info.getBinding().phoneText.getText().toString());

        info.getBinding().nicknameInput.setText("小明");
        info.getBinding().saveButton.performClick();
        AppTestSupport.waitUntil(info::isFinishing, 20000);
        // afterRefresh lets the mine header's delayed refresh show the new nickname.
        LoginActivityTest.afterRefresh();
        assertEquals("小明", mine.tvNickname.getText().toString());
        // The local nickname is cleared before logging in again, so the check below shows that the
        // name came back from the server.
        UserManager.getInstance().nickName = null;
        AppTestSupport.login("13800138002");
        assertEquals("小明", UserManager.getInstance().nickName);
    }

    @Test
    public void logoutEmptiesTheMineHeader() {
        AppTestSupport.login("13800138003");
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        LoginActivityTest.afterRefresh();
        assertEquals(View.VISIBLE, mine.tvUserId.getVisibility());

        // Row 2 of the service list opens the settings screen.
        clickRow(mine.rvService, 2);
        AppTestSupport.startNext(SetActivity.class).getBinding().logoutItem.performClick();
        LoginActivityTest.afterRefresh();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("请登录", mine.tvNickname.getText().toString());
        assertEquals(View.GONE, mine.tvUserId.getVisibility());
    }

    @Test
    public void revokedConsentIsAskedAgainAtTheNextStart() {
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        clickRow(mine.rvService, 2);
        AppTestSupport.startNext(SetActivity.class).getBinding().revokeItem.performClick();
        // R.id.right confirms the revoke dialog, and the login screen is started next.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        AppTestSupport.startNext(LoginActivity.class);
        // A splash screen that stays open, with a dialog holding R.id.agreement, shows that
        // consent is asked for again instead of the app moving on.
        assertFalse(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.agreement));
    }

    @Test
    public void unregisterRemovesTheUserOnTheServer() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login("13800138004");
        String id = UserManager.userId;
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        clickRow(mine.rvService, 2);
        AppTestSupport.startNext(SetActivity.class).getBinding().unregisterItem.performClick();
        UnregisterActivity unregister = AppTestSupport.startNext(UnregisterActivity.class);
        unregister.getBinding().confirmButton.performClick();
        // The confirm button opens a dialog, and its right button confirms the unregister.
        ShadowDialog.getLatestDialog().findViewById(R.id.right).performClick();
        AppTestSupport.waitUntil(unregister::isFinishing, 20000);
        // The user must be gone on the server and also logged out locally.
        assertFalse(server.hasUser(id));
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** The settings screens keep their back button's size: the status-bar setup gets the title bar. */
    @Test
    public void settingsScreensKeepTheirTitleBarSize() {
        MineBinding mine = LoginActivityTest.mineTab(AppTestSupport.openMain()).getBinding();
        clickRow(mine.rvService, 2);
        SetActivity set = AppTestSupport.startNext(SetActivity.class);
        assertTitleBarKeepsItsSize(set.getBinding().titleBar);
        set.getBinding().subscribeRecordItem.performClick();
        assertTitleBarKeepsItsSize(AppTestSupport.startNext(SubscribeRecordActivity.class).getBinding().titleBar);
    }

    /** The status bar's room takes the status bar's height; the bar and its back button keep theirs. */
    private static void assertTitleBarKeepsItsSize(IncludeTitleBinding title) {
        // Checks that the back button is square and as tall as the title bar, and that the
        // status-bar space got a positive height from the status-bar setup.
        View back = title.backButton;
        assertEquals(back.getLayoutParams().width, back.getLayoutParams().height);
        assertEquals(back.getLayoutParams().height, title.titleBar.getLayoutParams().height);
        assertTrue(title.statusBar.getLayoutParams().height > 0);
    }
}
