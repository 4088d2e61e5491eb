/*
 * Fakes a WeChat install and its launch provider, then checks two things. First, the document
 * screen's WeChat upload asks the mini program through the OpenSDK with the expected query
 * arguments. Second, a response bundle built as WeChat would send it, and delivered with
 * MMessageActV2, reaches WXEntryActivity. Once that activity has run, the document screen must
 * show the returned file's name and icon, and submitting must pass a file-and-url CONTENT to
 * SelectTemplateActivity.
 */
package com.drariro.aizzppt.aiui.activity.ppt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;

import com.drariro.aizzppt.AppTestSupport;
import com.drariro.aizzppt.R;
import com.drariro.aizzppt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import app.binding.ActivityDocumentToPptBinding;

/** WeChat upload: the mini program is asked through the OpenSDK, its answer comes back through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatUploadTest {
    /** WeChat's published signing certificate, which the OpenSDK checks before it talks to WeChat. */
    static final String WX_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    @Test
    public void theMiniProgramsFileIsShownAndGoesToTheTemplates() {
        // WeChat installed, as Android reports it, with its provider taking the launch request.
        PackageInfo wx = new PackageInfo();
        // Registering the package with this name and signature through the shadow package manager
        // makes WeChat look installed to the SDK.
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[] {new Signature(WX_SIGNATURE)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        // A holder for the launch query's selection arguments, filled from inside the anonymous
        // cursor.
        String[][] launch = new String[1][];
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
                    @Override
                    public void setQuery(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                        launch[0] = args;
                    }

                    @Override
                    public void close() {
                    }
                });

        DocumentToPPTActivity doc = DocumentToPPTActivityTest.openTool(0, DocumentToPPTActivity.class);
        AppTestSupport.login("13800000901");
        AppTestSupport.payVip();
        ActivityDocumentToPptBinding b = doc.getBinding();
        b.mAddFileLl.performClick();
        // Choosing the WeChat upload entry in the add-file dialog is what issues the launch query.
        ShadowDialog.getLatestDialog().findViewById(R.id.m_wx_upload_ll).performClick();
        // The five arguments must be the app id, the mini program id, the upload page path, "0"
        // and an empty string, in that order.
        assertArrayEquals(new String[] {"YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID", "pages_my/appUpload/appUpload", "0", ""}, launch[0]);

        // The mini program's answer, sent back by WeChat to the app's entry activity.
        String url = AppTestSupport.server().root() + "/files/farm_report.pdf";
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // extMsg holds the mini program's JSON answer: the uploaded url, the display name and the
        // size.
        resp.extMsg = "{\"upUrl\":\"" + url + "\",\"name\":\"农场报告.pdf\",\"size\":2048}";
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // targetPkgName points at this app and content names the sendresp action with the app id,
        // so the message is routed back here.
        answer.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        answer.launchMode = 0;
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        // The token key is added to the bundle alongside the response fields.
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Started activities are cleared first so startNext finds the WXEntryActivity started by
        // this send.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MMessageActV2.send(RuntimeEnvironment.getApplication(), answer);
        // WXEntryActivity has to run for the answer to reach the document screen; the settle lets
        // the update land.
        AppTestSupport.startNext(WXEntryActivity.class);
        AppTestSupport.settle(100);

        assertEquals("农场报告.pdf", b.mNameTv.getText().toString());
        // The PDF upload icon is shown for the returned .pdf file.
        assertEquals(R.mipmap.ic_upload_pdf, shadowOf(b.mFileIv.getDrawable()).getCreatedFromResId());
        b.mSubmitTv.performClick();
        SelectTemplateActivity templates = DocumentToPPTActivityTest.waitForNext(SelectTemplateActivity.class);
        // The file tag holds farm_report.pdf, the last part of the url, not the display name
        // 农场报告.pdf; the url follows in its own tag.
        assertEquals("< file>farm_report.pdf< /file><url>" + url + "</url>", templates.getIntent().getStringExtra("CONTENT"));
    }
}
