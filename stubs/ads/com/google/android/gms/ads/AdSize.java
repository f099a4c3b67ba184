// Stand-in for Google Mobile Ads, which no registry here serves: only the members this app calls. No ad ever loads.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
