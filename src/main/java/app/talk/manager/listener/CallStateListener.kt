/*
 * A base listener for calls: a subclass overrides only the call events it handles, and all the
 * others are dropped.
 */
package app.talk.manager.listener

import app.talk.CallListener
import com.taldabex.qtalk.mix.call.enitity.CallChannel
import com.taldabex.qtalk.mix.call.enitity.ChannelType

/**
 * A CallListener that ignores every event; override the ones needed.
 */
open class CallStateListener : CallListener {
    override fun onRegisterState(type: ChannelType, isSuccess: Boolean) {}
    override fun onCallIncoming(remoteDisplayNumber: String?) {}
    override fun onCallConnected(channel: CallChannel?) {}
    /**
     * A null reason reaches this default the same as any other and is ignored.
     */
    override fun onCallEnd(isError: Boolean, reason: Int?) {}
    override fun onUnlock(isSuccess: Boolean) {}
}
