/*
 * Logs a user in on the stub server, taps the scan entry on the main screen, and answers the
 * pending scan request with a result as the scanner would. It then waits for the success toast and
 * checks that the server recorded the scanned code as its latest scan login.
 */
package com.drariro.aizzppt.aiui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drariro.aizzppt.AppTestSupport;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The scan entry on the main screen's home tab starts zxing's scan; the scanned code logs the PC's scene in. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    @Test
    public void scannedSceneIsLoggedIn() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login("13800138005");
        MainActivity main = AppTestSupport.openMain();
        AppTestSupport.tap(main.getBinding().getRoot(), "扫码登录");
        // Both the target class and the request code are checked, so the result below reaches the
        // handler that IntentIntegrator's request code selects.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, started.requestCode);
        // Intents.Scan.RESULT is the extra that the zxing library stores the scanned text in.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "scene-42"));
        AppTestSupport.waitUntil(() -> "扫码登录成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // Only the latest entry is compared, so earlier scans in the list do not matter.
        assertEquals("scene-42", server.scanLogins().get(server.scanLogins().size() - 1));
    }
}
