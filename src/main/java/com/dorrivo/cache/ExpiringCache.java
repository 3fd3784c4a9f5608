/*
 * Wraps an LruMap of CacheEntry objects into a keyed cache whose entries can carry an absolute
 * expiry time in milliseconds. put stores entries that never expire, putWithExpiry turns a
 * duration into a deadline, and update swaps only the value. get drops an expired entry on read
 * and returns null in its place. Errors inside any call are logged through Dorrivo.e and not
 * rethrown.
 */
package com.dorrivo.cache;

import com.dorrivo.Dorrivo;

public class ExpiringCache<K, V> {
	
	private static final String 		TAG			= ExpiringCache.class.getSimpleName();
	/**
	 * A shared instance apart from those CacheManager creates; the size passed after the first
	 * getInstance call has no effect.
	 */
	private static ExpiringCache 		instance	= null;
	private LruMap						store		= null;
	
	/**
	 * Package-private, so outside the package a store comes only from CacheManager or getInstance.
	 */
	ExpiringCache(int pMaxEntries) {
		store			= new LruMap(pMaxEntries);
	}
	
	public static ExpiringCache getInstance(int pMaxEntries) {
		if(instance == null) {
			instance = new ExpiringCache(pMaxEntries);
		}
		return instance;
	}
	
	/**
	 * An entry put with putWithExpiry(k, v, 1000) at time 5000 expires at 6000: get at 6000 still
	 * returns v, get at 6001 removes it and returns null.
	 */
	public final V get(K pKey) {
		V value			= null;
		try {
			CacheEntry<V> entry	= (CacheEntry<V>) store.get(pKey);
			if(entry != null) {
				long expiry		= entry.getExpiry();
				// an expiry of 0 means the entry never expires
				if((expiry != 0) && (expiry < System.currentTimeMillis())) {
					store.remove(pKey);
				} else {
					value		= entry.getValue();
				}
			}
		} catch (Exception e) {
			Dorrivo.e(TAG, "get", e);
		}
		return value;
	}
	
	public final void put(K pKey, V pValue) {
		try {
			CacheEntry<V> entry	= new CacheEntry<V>(pValue, 0);
			store.put(pKey, entry);
		} catch (Exception e) {
			Dorrivo.e(TAG, "put", e);
		}
	}
	
	public final void putWithExpiry(K pKey, V pValue, long pExpiryDuration) {
		try {
			long expiry = 0;
			// A duration of 0 keeps expiry at 0, so the entry acts as one stored by put.
			if(pExpiryDuration != 0) {
				expiry = System.currentTimeMillis() + pExpiryDuration;
			}
			CacheEntry<V> entry	= new CacheEntry<V>(pValue, expiry);
			store.put(pKey, entry);
		} catch (Exception e) {
			Dorrivo.e(TAG, "put", e);
		}
	}
	
	/**
	 * The entry keeps its original expiry; only the value changes.
	 */
	public final void update(K pKey, V pValue) {
		try {
			CacheEntry<V> entry = (CacheEntry<V>) store.get(pKey);
			if(entry != null) {
				entry.setValue(pValue);
			}
			store.put(pKey, entry);
		} catch (Exception e) {
			Dorrivo.e(TAG, "put", e);
		}
	}
	
}
