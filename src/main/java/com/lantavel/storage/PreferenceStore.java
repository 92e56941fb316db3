/*
 * Wrapper that reads and writes int values in one private SharedPreferences file, opened once at
 * construction.
 */
package com.lantavel.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values in the "preference_store" preferences; a missing key reads 0.
 */
public class PreferenceStore {

	private SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
	}

	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		// commit writes synchronously before returning, so a read right after sees the new value.
		prefs.edit().putInt(key, value).commit();
	}
}
