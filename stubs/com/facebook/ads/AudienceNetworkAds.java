// Stand-in for Audience Network: logs that it was started.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    /**
     * Only logs; the real call initializes the Audience Network SDK.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize()");
    }
}
