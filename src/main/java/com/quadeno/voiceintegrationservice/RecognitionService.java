/*
 * Registers as the platform speech recognition service but answers nothing: cancel, start and stop
 * return without touching the callback, so no results or errors are ever reported.
 */
package com.quadeno.voiceintegrationservice;

import android.content.Intent;

public class RecognitionService extends android.speech.RecognitionService {
    @Override
    public final void onCancel (android.speech.RecognitionService.Callback callback){

    }
    @Override
    public final void onStartListening (Intent intent, android.speech.RecognitionService.Callback callback){

    }
    @Override
    public final void onStopListening (android.speech.RecognitionService.Callback callback){

    }
}
