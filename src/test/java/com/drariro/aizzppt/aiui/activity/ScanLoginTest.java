package com.drariro.aizzppt.aiui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.drariro.aizzppt.AppTestSupport;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J13: a scan result handed to MainActivity, as zxing hands it, logs the scanned scene in. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    @Test
    public void scannedSceneIsLoggedIn() {
        StubServer server = AppTestSupport.server();
        AppTestSupport.login("13800138005");
        MainActivity main = AppTestSupport.openMain();
        Intent scan = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "scene-42");
        main.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        AppTestSupport.waitUntil(() -> "扫码登录成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("scene-42", server.scanLogins().get(server.scanLogins().size() - 1));
    }
}
