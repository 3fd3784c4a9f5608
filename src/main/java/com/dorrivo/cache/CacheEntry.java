/*
 * Pairs a cached value with an expiry time; the value can be replaced later, but the expiry is
 * fixed at construction.
 */
package com.dorrivo.cache;

public class CacheEntry<V> {
	
	private V 							value		= null;
	/**
	 * ExpiringCache reads 0 as never expiring, and any other value as a millisecond time.
	 */
	private long 						expiry		= 0;
	
	public CacheEntry(V value, long expiry) {
		this.value 	= value;
		this.expiry = expiry;
	}
	
	public V getValue() {
		return value;
	}
	
	public void setValue(V value) {
		this.value = value;
	}
	
	public long getExpiry() {
		return expiry;
	}

}
