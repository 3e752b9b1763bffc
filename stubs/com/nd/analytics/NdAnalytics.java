// Stand-in for the NdAnalytics SDK: gives a device id from Settings.Secure.ANDROID_ID, sends nothing.
package com.nd.analytics;

import android.content.Context;
import android.provider.Settings;

public class NdAnalytics {

    /** The device's unique id: ANDROID_ID, or "" when the device has none. */
    public static String getCUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
