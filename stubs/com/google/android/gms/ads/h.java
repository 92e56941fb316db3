// Stand-in for the ad library's banner view (not served here): an empty view; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class h extends View {

	public h(Context context) {
		super(context);
	}

	public void setAdSize(g_2 size) {
	}

	public void setAdUnitId(String id) {
	}

	/** Load. */
	public void a(f_2 request) {
	}

	/** Resume. */
	public void a() {
	}

	/** Pause. */
	public void b() {
	}

	/** Destroy. */
	public void c() {
	}
}
