package com.dorrivo.ads;

/**
 * Package-private, so only classes in com.dorrivo.ads can implement it.
 */
interface ZAdsInterface {
	
	public void onResume();
	
	public void onPause();
	
	public void onStart();
	
	public void onStop();
	
	public void onDestroy();
	
}
