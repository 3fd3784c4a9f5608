/*
 * Search handler that, while it is built, registers a speech recognition launcher on the
 * callback's fragment. Results go to SpeechResultCallback.
 */
package vng.zing.mp3.fragment.handler

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager

import unnamed.BaseHandler
import unnamed.SearchContract
import unnamed.SpeechRecognitionContract
import unnamed.SpeechResultCallback

class VoiceSearchHandler(
    callback: SearchContract,
    manager: FragmentManager
) : BaseHandler<SearchContract>(callback, manager) {

    val speechLauncher: ActivityResultLauncher<Any>

    /**
     * registerForActivityResult throws IllegalStateException once the fragment is past CREATED, so
     * this handler must be constructed early in the fragment's life.
     */
    init {
        speechLauncher = callback.fragment.registerForActivityResult(
            SpeechRecognitionContract(),
            SpeechResultCallback(callback)
        )
    }
}
