/*
 * Wraps the MxCallManager singleton. initManager initializes the SDK and attaches one
 * IMxtCallBack, and release detaches it. The isInit flag makes the command methods silent no-ops
 * before init or after release. SDK callbacks become CallListener events: registration and
 * incoming calls go to the global listener, while connect, end and unlock go to the per-call
 * listener. Most events are re-posted through launch on a main-thread scope; onCallIn is the
 * exception and calls its listener directly.
 */
package app.talk.manager

import android.annotation.SuppressLint
import android.content.Context
import app.talk.CallListener
import com.taldabex.qtalk.mix.call.MxCallManager
import com.taldabex.qtalk.mix.call.callback.IMxtCallBack
import com.taldabex.qtalk.mix.call.enitity.CallChannel
import com.taldabex.qtalk.mix.call.enitity.CallTermState
import com.taldabex.qtalk.mix.call.enitity.ChannelType
import com.taldabex.qtalk.mix.call.enitity.SipAccount
import com.taldabex.qtalk.sdk.mxtalk.entity.RCallNotifyState
import com.taldabex.qtalk.sdk.mxtalk.entity.RCallType
import com.taldabex.qtalk.sdk.mxtalk.entity.RSipType
import com.taldabex.qtalk.sdk.mxtalk.interfaces.ISurfaceReady
import com.taldabex.qtalk.sdk.view.VideoSurfaceView
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

object TalkManager : CoroutineScope {

    private const val TAG = "TalkManager"

    /**
     * Like the other guarded commands, this is dropped with no log when the manager is not
     * initialized.
     */
    fun acceptCall() {
        if (!isInit.get()) return
        log("callAccept()")
        callManager.callAccept()
    }

    fun hangupCall() {
        if (!isInit.get()) return
        log("callHangup()")
        callManager.callHangup()
    }

    fun unlockCall() {
        if (!isInit.get()) return
        log("callUnlock()")
        callManager.callUnlock()
    }

    /**
     * The SDK is initialized before the callback is added. isInit becomes true only after both
     * steps, so guarded commands cannot reach a half-initialized SDK.
     */
    fun initManager(context: Context) {
        log("init()")
        callManager.let {
            it.init(context)
            it.addModelCallBack(callBack)
        }
        isInit.set(true)
    }

    fun log(msg: String) {
        LogUtils.dTag(TAG, msg)
    }

    /**
     * The call is ignored before initManager. MkTalkServiceImpl.initSdk therefore initializes
     * first and registers the cached account afterwards.
     */
    fun registerAccount(sipType: RSipType, account: SipAccount) {
        if (!isInit.get()) return
        log("setAccount($sipType, $account)")
        callManager.setAccount(sipType, account)
    }

    /**
     * Receives per-call events: connected, ended and unlock results.
     */
    private var callListener: CallListener? = null
    /**
     * Receives app-wide events: registration state and incoming normal calls.
     */
    private var globalCallListener: CallListener? = null

    fun setCallListener(listener: CallListener?) {
        callListener = listener
    }

    fun setGlobalCallListener(listener: CallListener?) {
        log("setGlobalCallListener($listener)")
        globalCallListener = listener
    }

    /**
     * A null surface returns without logging. This method is not guarded by isInit, so it reaches
     * the SDK even before init.
     */
    fun setVideoView(surfaceView: VideoSurfaceView?, callBack: ISurfaceReady?) {
        val surfaceView = surfaceView ?: return
        log("setSurfaceView($surfaceView)")
        callManager.setSurfaceView(surfaceView, callBack)
    }

    fun setCallTimeout(timeoutRing: Int, timeoutCall: Int) {
        if (!isInit.get()) return
        log("setTimeout($timeoutRing, $timeoutCall)")
        callManager.setTimeout(timeoutRing, timeoutCall)
    }

    /**
     * The callback is removed before unInit. isInit is cleared afterwards, so later commands
     * become no-ops until initManager runs again.
     */
    fun release() {
        log("unInit()")
        callManager.run {
            removeModelCallBack(callBack)
            unInit()
        }
        isInit.set(false)
    }

    /**
     * Obtained once, when the object is first touched, and held for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private val callManager: MxCallManager = MxCallManager.getInstance()

    /**
     * Atomic because it is read from caller threads and written by init and release.
     */
    private var isInit = AtomicBoolean(false)

    /**
     * MainScope dispatches on the main thread, so every launch below posts listener calls to the
     * UI thread.
     */
    private val scope = MainScope()

    /**
     * Delegates to the main scope, which lets the callback's bare launch calls use it.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val callBack = object : IMxtCallBack {
        override fun onCallOut(channel: CallChannel?) {
            log("onCallOut($channel)")
        }

        override fun onCallIn(callChannel: CallChannel?) {
            log("onCallIn($callChannel)")
            // Only NORMAL_CALL channels are announced. The listener is called on the SDK's
            // callback thread, not the main scope, and it may receive a null user.
            if (callChannel?.callType == RCallType.NORMAL_CALL) {
                globalCallListener?.onCallIncoming(callChannel?.target?.user)
            }
        }

        override fun onCallTerm(callChannel: CallChannel?, reason: Int) {
            // The integer reason is mapped to a CallTermState. Only CALL_TERM_NORMAL counts as a
            // clean end; the original int is still passed on.
            val callTermReason = CallTermState.valueOf(reason)
            log("onCallTerm reason: $callTermReason")
            launch {
                when (callTermReason) {
                    CallTermState.CALL_TERM_NORMAL -> {
                        callListener?.onCallEnd(false, reason)
                    }
                    else -> {
                        callListener?.onCallEnd(true, reason)
                    }
                }
            }
        }

        override fun onCallSuccess(channel: CallChannel?) {
            log("onCallSuccess($channel)")
            // Forwards the SDK channel unchanged to the per-call listener on the main thread.
            launch {
                callListener?.onCallConnected(channel)
            }
        }

        override fun onCaptureSnapshot(
            imgData: ByteArray?,
            imgDataLength: Int,
            index: Int
        ) {
            log("onCaptureSnapshot(${imgData?.size}, $imgDataLength, $index)")
        }

        // Account-receive begin and end events are intentionally ignored.
        override fun onReceiveAccountBegin() {}
        override fun onReceiveAccountEnd(isSuccess: Boolean) {}

        override fun onReceiveUnlockReq(channel: CallChannel?) {
            log("onReceiveUnlockReq($channel)")
        }

        /**
         * 与服务器注册回调
         * @param stateCode 注册状态码
         */
        override fun onReceiveRegisterState(
            channelType: ChannelType?,
            stateCode: Int
        ) {
            log("onReceiveRegisterState($channelType, $stateCode)")
            // Success means the code equals the ordinal of REMOTE_REGIST_OK, so the result depends
            // on that enum's declaration order. A null channelType drops the event.
            launch {
                channelType?.let {
                    globalCallListener?.onRegisterState(
                        channelType,
                        stateCode == RCallNotifyState.REMOTE_REGIST_OK.ordinal
                    )
                }
            }
        }

        override fun onReceivePhoneUnlockReq(channel: CallChannel?) {
            log("onReceivePhoneUnlockReq($channel)")
        }

        override fun onUnlock(channel: CallChannel?, state: Boolean) {
            log("onUnlock($channel, $state)")
            // Only the success flag is forwarded; the channel is discarded.
            launch {
                callListener?.onUnlock(state)
            }
        }
    }

}
