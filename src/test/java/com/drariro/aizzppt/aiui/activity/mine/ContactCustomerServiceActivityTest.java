/*
 * Checks the customer-service screen opened from the mine tab for a logged-in user. The first test
 * waits for the QR image and checks that its path is cached in SPUtils under a key ending in the
 * user id. It then hands Robolectric's content resolver a byte stream, so the gallery insert made
 * by the save button can be inspected. The second test makes the server answer without a QR code
 * and checks that the screen stays open with its service button.
 */
package com.drariro.aizzppt.aiui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.aiui.activity.MainActivity;
import com.drariro.aizzppt.manager.mine.UserManager;
import com.drariro.aizzppt.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.ByteArrayOutputStream;

/** Customer service: the WeChat QR image shows, is cached for the user and saves to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ContactCustomerServiceActivityTest {

    @Test
    public void qrCodeShowsAndSavesToTheGallery() {
        MainActivity main = MineTab.open();
        AppTestSupport.login("13800000016");
        MineTab.tap(main, "客服服务");
        ContactCustomerServiceActivity service = AppTestSupport.startNext(ContactCustomerServiceActivity.class);
        AppTestSupport.waitUntil(() -> service.getBinding().qrCodeImage.getDrawable() != null, 10000);
        // The key joins "CreateQyQrCode" and UserManager.userId, so each user has an entry of
        // their own; the stored value must contain the image path.
        assertTrue(((String) SPUtils.get("CreateQyQrCode" + UserManager.userId, "")).contains("/qr.png"));
        assertEquals(View.VISIBLE, service.getBinding().serviceButton.getVisibility());

        // The storage permission is granted first, so the save is not stopped by a missing
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The gallery (MediaStore) takes the image the app writes.
        ShadowContentResolver resolver = shadowOf(service.getContentResolver());
        // Robolectric gives an insert the next id after this one, so starting at 0 makes the
        // inserted row's uri end in "/1"; the app's write then lands in the stream registered
        // below.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        service.getBinding().saveButton.performClick();
        // The checks below run only once the success toast appears, which gives the save up to 10
        // seconds.
        AppTestSupport.waitUntil(() -> "成功保存到相册".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(gallery.size() > 0);
        // The first recorded insert must target the external images table and carry the PNG MIME
        // type.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.MIME_TYPE));
    }

    /** An answer without a QR code (a business error) leaves the page open with its online-service button. */
    @Test
    public void anAnswerWithoutAQrCodeKeepsThePageWithTheServiceButton() {
        StubServer server = AppTestSupport.server();
        MainActivity main = MineTab.open();
        AppTestSupport.login("13800000031");
        // The switch is set before the tap, so the screen's first request gets the answer with no
        // QR code. It is reset after the settle, so later requests get a QR code again.
        server.setQrCodeOut(true);
        MineTab.tap(main, "客服服务");
        ContactCustomerServiceActivity service = AppTestSupport.startNext(ContactCustomerServiceActivity.class);
        AppTestSupport.settle(2000);
        server.setQrCodeOut(false);
        assertFalse(service.isFinishing());
        assertEquals(View.VISIBLE, service.getBinding().serviceButton.getVisibility());
    }
}
