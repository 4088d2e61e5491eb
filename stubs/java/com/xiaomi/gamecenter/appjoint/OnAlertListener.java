/*
 * Stand-in for the Xiaomi game SDK's alert callback (not served here).
 */
package com.xiaomi.gamecenter.appjoint;

public interface OnAlertListener {
    void onAlert(int returnCode, String returnInfo, String returnDetailedInfo);
}
