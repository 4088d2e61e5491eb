/*
 * Stand-in for the Xiaomi game SDK's init callback (not served here).
 */
package com.xiaomi.gamecenter.appjoint;

public interface OnInitProcessListener {
    void finishInitProcess(int code, String msg);
}
