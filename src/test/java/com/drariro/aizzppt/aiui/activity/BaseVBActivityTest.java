/*
 * Checks two things the shared screen base gives every screen: bus registration tied to the
 * screen's lifecycle, and the loading dialog shown during a server request. Both tests start the
 * stub server through AppTestSupport before building any activity. showTab posts a "refresh" event
 * and lets the main looper run, so the subscriber's effect is visible to the next assertion.
 */
package com.drariro.aizzppt.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.aiui.activity.mine.MobileLoginActivity;
import com.drariro.aizzppt.rxbus.RefreshEvent;
import com.hwangjr.rxbus.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.binding.ActivityMobileLoginBinding;
import stubserver.StubServer;

/** The base screen registers its @Subscribe methods with the bus while it lives and unregisters them when destroyed. */
@RunWith(RobolectricTestRunner.class)
public class BaseVBActivityTest {

    /**
     * Posts the same tab-switch event other screens use. settle(100) gives the subscriber's
     * main-thread work time to run before the caller checks the pager.
     */
    private static void showTab(int index) {
        RefreshEvent event = new RefreshEvent("HOME_INDEX");
        event.tabIndex = index;
        RxBus.get().post("refresh", event);
        AppTestSupport.settle(100);
    }

    @Test
    public void busReachesAScreenUntilItIsDestroyed() {
        AppTestSupport.server();
        // setup() drives create, start and resume, which is when the base registers the screen
        // with the bus.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        showTab(3);
        assertEquals(3, first.get().getBinding().viewPager.getCurrentItem());
        first.pause().stop().destroy();
        // Destroyed, the screen is no longer on the bus: unregistering it again is refused.
        assertThrows(IllegalArgumentException.class, () -> RxBus.get().unregister(first.get()));

        // A second screen must still receive the event, which shows that the first screen's
        // unregistering did not take the other subscribers with it.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(2);
        assertEquals(2, second.getBinding().viewPager.getCurrentItem());
    }

    /** A screen waiting on the server shows its loading dialog with its message, and closes it with the answer. */
    @Test
    public void theLoadingDialogShowsItsMessageWhileAScreenWaits() {
        StubServer server = AppTestSupport.server();
        MobileLoginActivity screen = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ActivityMobileLoginBinding b = screen.getBinding();
        // The phone is typed before the code request, so the stub server records an SMS code for
        // this number.
        b.phoneInput.setText("13800138031");
        b.getCodeButton.performClick();
        // The button's countdown label ends with "s)" once the code request has come back. Waiting
        // for it makes smsCode readable.
        AppTestSupport.waitUntil(() -> b.getCodeButton.getText().toString().endsWith("s)"), 20000);
        b.codeInput.setText(server.smsCode("13800138031"));
        b.loginButton.performClick();
        // Read right after the click, before the looper runs, so this is the dialog shown while
        // the request is still pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(AppTestSupport.visibleTexts(loading.getWindow().getDecorView()).contains(screen.getString(R.string.登录中_)));
        // The screen finishing marks the end of the login request; only after that must the dialog
        // be gone.
        AppTestSupport.waitUntil(screen::isFinishing, 20000);
        assertFalse(loading.isShowing());
    }
}
