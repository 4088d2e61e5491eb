/*
 * Finds a record's file inside the works folder and, for the one export type, shares it to WeChat
 * through the WeChat SDK. The singleton keeps the application context, so it never holds an
 * activity, and it uses only the context from the first getInstance call.
 */
package com.drariro.aizzppt.manager.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.drariro.aizzppt.network.bean.RecordData;
import com.drariro.aizzppt.utils.CommonConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Sends a saved work (a file in the works folder) out of the app; ExportToWX shares it to a
 * WeChat chat.
 */
public class ExportManager {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static volatile ExportManager instance;
    private Context context;

    public enum ExportType {
        ExportToWX
    }

    private ExportManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ExportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ExportManager.class) {
                if (instance == null) {
                    instance = new ExportManager(context);
                }
            }
        }
        return instance;
    }

    public void export(ExportType type, RecordData data) {
        // The file name comes from the record's getTxtFileName, so the record must name a file
        // already saved in the works folder.
        File file = new File(CommonConfig.getWorksPath(), data.getTxtFileName());
        if (!file.isFile()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == ExportType.ExportToWX) {
            shareToWeChat(file);
        }
    }

    private void shareToWeChat(File file) {
        // With checkSignature set to true, the SDK verifies the WeChat app's signature before
        // talking to it.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(WX_APP_ID);
        // WeChat reads the file through this app's provider.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // WeChat's package gets read access to this content URI. The authority must match a
        // FileProvider declared in the manifest whose paths cover the works folder, or
        // getUriForFile throws.
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        WXFileObject fileObject = new WXFileObject();
        // The content URI string goes in the file path field, so WeChat reads the file through the
        // granted provider URI.
        fileObject.setFilePath(uri.toString());
        WXMediaMessage message = new WXMediaMessage(fileObject);
        message.title = file.getName();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction tells this request apart when WeChat's response comes back.
        req.transaction = "file" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
