/*
 * Stand-in for the Xiaomi game SDK's payment callback (not served here).
 */
package com.xiaomi.gamecenter.appjoint;

public interface OnPayProcessListener {
    void finishPayProcess(int code, String msg);
}
