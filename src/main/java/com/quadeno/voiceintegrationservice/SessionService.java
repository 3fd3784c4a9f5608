/*
 * Hands the voice interaction framework a plain platform session for every new session, ignoring
 * the args bundle.
 */
package com.quadeno.voiceintegrationservice;

import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

public class SessionService extends VoiceInteractionSessionService {
    @Override
    public final VoiceInteractionSession onNewSession(Bundle args) {
        return new VoiceInteractionSession(this);
    }
}
