/*
 * Defines the callbacks that TalkManager uses to report call events. Registration and incoming
 * calls go to a global listener. Connect, end and unlock events go to a per-call listener.
 */
package app.talk

import com.taldabex.qtalk.mix.call.enitity.CallChannel
import com.taldabex.qtalk.mix.call.enitity.ChannelType

interface CallListener {
    fun onRegisterState(type: ChannelType, isSuccess: Boolean)
    fun onCallIncoming(remoteDisplayNumber: String?)
    fun onCallConnected(channel: CallChannel?)
    /**
     * TalkManager passes isError false only when the reason maps to CALL_TERM_NORMAL. Every other
     * reason gives isError true, and the raw code is forwarded either way.
     */
    fun onCallEnd(isError: Boolean, reason: Int?)
    fun onUnlock(isSuccess: Boolean)
}
