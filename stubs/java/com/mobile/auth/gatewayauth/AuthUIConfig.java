/*
 * Stand-in for the Aliyun one-key login SDK's login page style (not served here): there is no
 * login page to style, so the builder's settings go nowhere.
 */
package com.mobile.auth.gatewayauth;

/**
 * Setters store nothing and create() returns an empty config, unlike the SDK, whose config carries
 * these settings to its login page.
 */
public class AuthUIConfig {

    public static class Builder {

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogoHidden(boolean hidden) {
            return this;
        }

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setStatusBarColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
