/*
 * Stand-in for the one-key phone sign-in SDK (not served by any registry this build reaches).
 * A custom view the app registers for the authorisation page. The stand-in never shows that page
 * (there is no carrier network), so the builder takes the view and its click callback and keeps
 * none of them.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {

    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
