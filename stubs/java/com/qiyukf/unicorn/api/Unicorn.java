/*
 * Stand-in for the NetEase Qiyu customer-service SDK's Unicorn entry (not served here). There
 * is no Qiyu service to chat with: opening a session tells the user that online service is
 * unavailable.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {

    public static void initSdk() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Toast.makeText(context, title + "暂不可用", Toast.LENGTH_SHORT).show();
    }
}
