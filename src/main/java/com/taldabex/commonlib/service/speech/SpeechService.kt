/*
 * Starts recognition from an Activity and delivers the recognized text to a String callback.
 */
package com.taldabex.commonlib.service.speech

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider

interface SpeechService : IProvider {
    fun startSpeechRecognition(activity: Activity, callback: (String) -> Unit)
}
