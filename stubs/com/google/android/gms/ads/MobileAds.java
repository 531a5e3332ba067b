// Stand-in for Google Mobile Ads (ad service), which can't be had here: shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
