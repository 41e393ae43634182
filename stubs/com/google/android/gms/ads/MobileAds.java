// Stand-in for the mobile ads SDK, which no registry here serves: it loads no ads and uses no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
