package vng.zing.mp3.fragment.handler

import androidx.fragment.app.FragmentManager

import unnamed.BaseHandler
import unnamed.ResultLauncher
import unnamed.SearchContract
import unnamed.SpeechRecognitionContract
import unnamed.SpeechResultCallback

class VoiceSearchHandler(
    callback: SearchContract,
    manager: FragmentManager
) : BaseHandler<SearchContract>(callback, manager) {

    val speechLauncher: ResultLauncher<Unit>

    init {
        // Passing the lazy local as an argument reads it, so the callback is created immediately.
        val callbackSpeechRecognizer by lazy { SpeechResultCallback(callback) }
        // Registration runs in the constructor, so build this handler early in the fragment's
        // life.
        speechLauncher = callback.fragment.registerForActivityResult(
            SpeechRecognitionContract(),
            callbackSpeechRecognizer
        )
    }
}
