// Stand-in for the ad library's ad size (not served here).
package com.google.android.gms.ads;

public class g_2 {

	public static final g_2 g = new g_2();
}
