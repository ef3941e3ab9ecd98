/*
 * Shows a door-station call. The caller's name comes from the launching intent, and the accept,
 * hang-up and unlock buttons drive TalkManager. The activity registers itself as TalkManager's
 * call listener in onCreate and clears it in onDestroy. Hanging up and a reported call end both
 * turn the call-in audio off and finish the screen.
 */
package com.taldabex.mk_talk.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.talk.CallListener
import app.talk.manager.TalkManager
import com.example.owner.R
import com.taldabex.qtalk.mix.call.enitity.CallChannel
import com.taldabex.qtalk.mix.call.enitity.ChannelType
import com.taldabex.qtalk.sdk.utils.AudioPlayerControl

/**
 * The call screen of a door station: its name, accept, hang up and unlock through TalkManager, and
 * the call's events from TalkManager.
 */
class CallActivity : AppCompatActivity(), CallListener {

    companion object {
        private const val EXTRA_TYPE = "channel_type"
        private const val EXTRA_NAME = "remote_display_number"

        /**
         * Started from the application context too, so always in a new task.
         */
        @JvmStatic
        fun start(context: Context, type: ChannelType, remoteDisplayNumber: String?) {
            context.startActivity(
                Intent(context, CallActivity::class.java)
                    .putExtra(EXTRA_TYPE, type)
                    .putExtra(EXTRA_NAME, remoteDisplayNumber)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * It is assigned in onCreate before the listener is registered, so callbacks find it
     * initialised.
     */
    private lateinit var tvState: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mk_talk_activity_call)
        val name = intent.getStringExtra(EXTRA_NAME)
        // The name also becomes the window title, which is empty when the extra is absent.
        title = name.orEmpty()
        findViewById<TextView>(R.id.tv_call_name).text = name
        tvState = findViewById(R.id.tv_call_state)
        findViewById<TextView>(R.id.btn_call_accept).setOnClickListener {
            // Turns the call-in audio off before answering.
            AudioPlayerControl.getInstance().playCallInAudio(false)
            TalkManager.acceptCall()
        }
        findViewById<TextView>(R.id.btn_call_hangup).setOnClickListener {
            AudioPlayerControl.getInstance().playCallInAudio(false)
            TalkManager.hangupCall()
            // Finishes right after hanging up instead of waiting for onCallEnd. That callback may
            // still arrive while the listener is set and call finish again.
            finish()
        }
        findViewById<TextView>(R.id.btn_call_unlock).setOnClickListener { TalkManager.unlockCall() }
        TalkManager.setCallListener(this)
    }

    override fun onDestroy() {
        // Clears the listener so TalkManager no longer calls into this destroyed activity and its
        // views.
        TalkManager.setCallListener(null)
        super.onDestroy()
    }

    /**
     * Registration and incoming-call events change nothing on this screen.
     */
    override fun onRegisterState(type: ChannelType, isSuccess: Boolean) {}

    override fun onCallIncoming(remoteDisplayNumber: String?) {}

    override fun onCallConnected(channel: CallChannel?) {
        tvState.setText(R.string.mk_talk_connected)
    }

    override fun onCallEnd(isError: Boolean, reason: Int?) {
        AudioPlayerControl.getInstance().playCallInAudio(false)
        // On an error end, the reason is formatted into the message. The text is set just before
        // finish.
        tvState.text = if (isError) getString(R.string.mk_talk_ended_error, reason) else getString(R.string.mk_talk_ended)
        finish()
    }

    override fun onUnlock(isSuccess: Boolean) {
        tvState.setText(if (isSuccess) R.string.mk_talk_unlocked else R.string.mk_talk_unlock_failed)
    }
}
