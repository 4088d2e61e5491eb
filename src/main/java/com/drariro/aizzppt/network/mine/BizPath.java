/*
 * Names the path of each rights endpoint. The request classes pass getPath() to
 * RightsInterestsRequest.http.
 */
package com.drariro.aizzppt.network.mine;

/**
 * Paths of the rights requests on the Biz domain (RightsInterestsRequest.http).
 */
public enum BizPath {
    PRODUCT("/product"),
    PAY("/pay"),
    USER("/user"),
    COUPON("/coupon"),
    FEEDBACK("/feedback");

    private final String path;

    BizPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
