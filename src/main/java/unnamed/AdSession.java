/*
 * Contract for an ad session that reports ad progress and receives ad errors through the inherited
 * IMA interfaces, handles events it says it can handle, and is started, paused, stopped and
 * destroyed by its owner.
 */
package unnamed;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.player.AdProgressProvider;

public interface AdSession extends AdProgressProvider, AdErrorEvent.AdErrorListener {

    void destroy();

    boolean isActive();

    boolean canHandle(AdEvent2.EventAction eventAction);

    boolean handleEvent(AdEvent2.EventAction eventAction, com.google.ads.interactivemedia.v3.impl.data.l eventData);

    void handleData(com.google.ads.interactivemedia.v3.impl.data.b sentData);

    void setPaused(boolean paused);

    void pause();

    void stop();

    void start();

}
