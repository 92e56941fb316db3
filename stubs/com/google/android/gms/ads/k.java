// Stand-in for the ad library's interstitial ad (not served here): never loaded, never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class k {

	public k(Context context) {
	}

	/** Ad unit id. */
	public void a(String id) {
	}

	/** Load. */
	public void a(f_2 request) {
	}

	/** Is loaded: never. */
	public boolean a() {
		return false;
	}

	/** Show. */
	public void b() {
	}
}
