/*
 * Stand-in for the one-key phone sign-in SDK (not served by any registry this build reaches).
 * Click callback of a view the app adds to the authorisation page.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
