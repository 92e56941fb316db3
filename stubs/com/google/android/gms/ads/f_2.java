// Stand-in for the ad library's request builder (not served here); a() "builds" the request, itself.
package com.google.android.gms.ads;

public class f_2 {

	public f_2 a() {
		return this;
	}
}
