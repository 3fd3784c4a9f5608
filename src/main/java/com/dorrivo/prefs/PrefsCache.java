/*
 * Stores string values in Android SharedPreferences, in a file named after a class, each wrapped
 * in a JSON object holding the data and an expiry time in milliseconds. A subclass must call init
 * before any other method, because the others read context and className; without it they fail
 * inside their try block and return false or null. getData deletes an expired key when it reads
 * it, and clear wipes every key in that file.
 */
package com.dorrivo.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class PrefsCache {

	protected Context 							context 		= null;
	private String 								className 		= null;
	private SharedPreferences 					prefs			= null;
	
	/**
	 * Uses the class's full name as the file name, so subclasses passing different classes keep
	 * separate stores.
	 */
	protected <T> void init(Context context, Class<T> clazz) {
		this.context 			= context;
		this.className			= clazz.getName();
	}
	
	// stores the data wrapped in JSON together with its expiry time (0 = never expires)
	protected boolean putWithExpiry(String key, String data, long expiryCount) {
		boolean result 			= false;
		try {
			JSONObject json 	= new JSONObject();
			json.put("data", data);
			long expire 		= 0;
			if(expiryCount != 0) {
				expire 			= System.currentTimeMillis() + expiryCount;
			}
			json.put("expire", expire);
			prefs				= context.getSharedPreferences(className, Context.MODE_PRIVATE);
			// commit writes synchronously and reports success, and that result is what the method
			// returns.
			result 				= prefs.edit().putString(key, json.toString()).commit();
		} catch (Exception e) {
		}
		return result;
	}
	
	protected String getData(String key) {
		String data 			= null;
		try {
			prefs				= context.getSharedPreferences(className, Context.MODE_PRIVATE);
			String value 		= prefs.getString(key, null);
			if(value != null) {
				JSONObject json 	= new JSONObject(value);
				long now 			= System.currentTimeMillis();
				// optLong gives 0 when the field is missing, so such a value is treated as never
				// expiring.
				long expire 		= json.optLong("expire");
				// With expire 6000, a read at 6000 still returns the data, while a read at 6001
				// removes the key and returns null.
				if((expire) != 0 && (now > expire)) {
					prefs.edit().remove(key).commit();
				} else {
					data 			= json.optString("data");
				}
			}
		} catch (Exception e) {
		}
		return data;
	}
	
	public boolean clear() {
		boolean result 			= false;
		try {
			prefs 				= context.getSharedPreferences(className, Context.MODE_PRIVATE);
			// Clears every key in this class's preferences file, expired or not.
			result 				= prefs.edit().clear().commit();
		} catch (Exception e) {
		}
		return result;
	}
	
}
