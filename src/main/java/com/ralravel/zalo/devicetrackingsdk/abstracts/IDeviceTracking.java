/*
 * Declares the device-tracking contract: recording events and exceptions, storing and dispatching
 * them on separately settable intervals, following activity resume and pause, and reporting a
 * device id either by return value or through a listener.
 */
package com.ralravel.zalo.devicetrackingsdk.abstracts;

import android.app.Activity;

import com.ralravel.zalo.devicetrackingsdk.DeviceTracking;

import java.util.Map;

public interface IDeviceTracking {
    public void addEvent(final String currentView, final String reqDomain, final String action, long metricValue);

    public void addEvent(final String action, Map<String, String> map);

    public void sendOpenView(final String currentView);

    public void storeEvents();

    public void dispatchEvents();

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void addException(final String reqDomain, final String action, final String type, final String message);

    /**
     * The id reaches the caller through the listener, since this overload returns nothing.
     */
    public void getDeviceId(final DeviceTracking.GetInfoListener listener);

    public String getDeviceId();

    /**
     * Set time from now to dispatch next time
     */
    public void setDispatchEventsInterval(long timeInSeconds);

    /**
     * Set time from now to store next time
     */
    public void setStoreEventsInterval(long timeInSeconds);

    public void setMaxEventsStored(int size);
}
