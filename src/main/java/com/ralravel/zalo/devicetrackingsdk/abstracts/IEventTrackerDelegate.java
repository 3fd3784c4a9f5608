/*
 * Callback pair, each handed one Event, for pushing and for dispatching.
 */
package com.ralravel.zalo.devicetrackingsdk.abstracts;

import com.ralravel.zalo.devicetrackingsdk.event.Event;

public interface IEventTrackerDelegate {
    public void onPushEvent(Event event);

    public void onDispatchEvent(Event event);
}
