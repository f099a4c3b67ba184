// Stand-in for Google Mobile Ads, which no registry here serves: only the members this app calls. No ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String applicationCode) {
	}
}
