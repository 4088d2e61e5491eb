/*
 * Stand-in for the Xiaomi game SDK's order description (not served here).
 */
package com.xiaomi.gamecenter.appjoint.entry;

public class MiBuyInfo {

    /**
     * These setters keep nothing here, unlike the Xiaomi SDK's MiBuyInfo, which stores the order
     * details it is given.
     */
    public void setProductCode(String productCode) {
    }

    public void setQuantity(int quantity) {
    }

    public void setCpOrderId(String cpOrderId) {
    }
}
