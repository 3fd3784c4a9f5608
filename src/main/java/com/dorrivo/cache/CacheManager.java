/*
 * Keeps one shared map from cache names to ExpiringCache stores. getInstance lazily builds the
 * single manager, whose constructor creates the map; getCache then looks a name up and, the first
 * time that name is seen, creates and records a new store.
 */
package com.dorrivo.cache;

import java.util.HashMap;

public class CacheManager {

	private static final String 						TAG 					= CacheManager.class.getSimpleName();
	private static CacheManager 						instance 				= null;
	private static HashMap<String, ExpiringCache>		cache					= null;
	
	private CacheManager() {
		cache							= new HashMap<String, ExpiringCache>();
	}
	
	public static CacheManager getInstance() {
		if(instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}
	
	/**
	 * A name already present returns the existing store whatever cacheSize is passed; any
	 * exception leaves the result null.
	 */
	public ExpiringCache getCache(String name, int cacheSize) {
		ExpiringCache cacheTarget = null;
		try {
			if(cache == null) {
				cache		= new HashMap<String, ExpiringCache>();
			}
			cacheTarget = cache.get(name);
			if(cacheTarget == null) {
				// Each name gets a store of its own, sized by the first call for that name.
				cacheTarget 	= new ExpiringCache(cacheSize);
				cache.put(name, cacheTarget);
			}
		} catch (Exception e) {
		}
		return cacheTarget;
	}
	
}
