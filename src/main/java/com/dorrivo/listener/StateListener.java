/*
 * Reports shown and closed transitions, and failures with an error message.
 */
package com.dorrivo.listener;

public interface StateListener {
	
	public void onShown();
	
	public void onClosed();
	
	public void onFailed(String error);
}
