// Stand-in for the SIP intercom SDK's call manager (com.taldabex.qtalk.mix.call.MxCallManager): there is no SIP server
// or door station here, so it keeps the registered account and the current call, and lets the door-station side
// (a test, a run) place an incoming call to the registered account (callIn) and end it (remoteHangup). Accept, hang up
// and unlock act on the current call only. Events reach the callbacks on the calling thread.
package com.taldabex.qtalk.mix.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.taldabex.qtalk.mix.call.callback.IMxtCallBack;
import com.taldabex.qtalk.mix.call.enitity.CallChannel;
import com.taldabex.qtalk.mix.call.enitity.CallTarget;
import com.taldabex.qtalk.mix.call.enitity.CallTermState;
import com.taldabex.qtalk.mix.call.enitity.ChannelType;
import com.taldabex.qtalk.mix.call.enitity.SipAccount;
import com.taldabex.qtalk.sdk.mxtalk.entity.RCallNotifyState;
import com.taldabex.qtalk.sdk.mxtalk.entity.RCallType;
import com.taldabex.qtalk.sdk.mxtalk.entity.RSipType;
import com.taldabex.qtalk.sdk.mxtalk.interfaces.ISurfaceReady;
import com.taldabex.qtalk.sdk.view.VideoSurfaceView;
import java.util.concurrent.CopyOnWriteArrayList;

public class MxCallManager {
    private static final MxCallManager INSTANCE = new MxCallManager();

    public static MxCallManager getInstance() {
        return INSTANCE;
    }

    private final CopyOnWriteArrayList<IMxtCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SipAccount account;
    private CallChannel call;
    private boolean connected;
    private VideoSurfaceView surfaceView;
    private int timeoutRing, timeoutCall;

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void unInit() {
        context = null;
        account = null;
        call = null;
        surfaceView = null;
        callBacks.clear();
    }

    public void addModelCallBack(IMxtCallBack callBack) {
        callBacks.addIfAbsent(callBack);
    }

    public void removeModelCallBack(IMxtCallBack callBack) {
        callBacks.remove(callBack);
    }

    /** Registers the account when it has a user and a password; the register state goes to the callbacks. */
    public void setAccount(RSipType sipType, SipAccount account) {
        boolean ok;
        synchronized (this) {
            ok = context != null && notEmpty(account.getAccount()) && notEmpty(account.getPassword());
            this.account = ok ? account : null;
        }
        RCallNotifyState state = ok ? RCallNotifyState.REMOTE_REGIST_OK : RCallNotifyState.REMOTE_REGIST_FAIL;
        for (IMxtCallBack cb : callBacks) cb.onReceiveRegisterState(ChannelType.CLOUD, state.ordinal());
    }

    public synchronized void setSurfaceView(VideoSurfaceView view, ISurfaceReady ready) {
        surfaceView = view;
        if (ready != null) ready.onSurfaceReady();
    }

    /** Seconds a call may ring unanswered, and last once connected; 0 for no limit. */
    public synchronized void setTimeout(int timeoutRing, int timeoutCall) {
        this.timeoutRing = timeoutRing;
        this.timeoutCall = timeoutCall;
    }

    public void callAccept() {
        CallChannel channel;
        synchronized (this) {
            if (call == null || connected) return;
            connected = true;
            channel = call;
            endLater(channel, timeoutCall, false);
        }
        for (IMxtCallBack cb : callBacks) cb.onCallSuccess(channel);
    }

    public void callHangup() {
        end(currentCall(), CallTermState.CALL_TERM_NORMAL);
    }

    /** Opens the calling door station's door. */
    public void callUnlock() {
        CallChannel channel = currentCall();
        if (channel == null) return;
        for (IMxtCallBack cb : callBacks) cb.onUnlock(channel, true);
    }

    /** Door-station side: calls the registered account `toAccount` from `fromUser`; false when nobody can take it. */
    public boolean callIn(String toAccount, String fromUser) {
        CallChannel channel;
        synchronized (this) {
            if (account == null || !account.getAccount().equals(toAccount) || call != null) return false;
            channel = call = new CallChannel(RCallType.NORMAL_CALL, new CallTarget(fromUser));
            connected = false;
            endLater(channel, timeoutRing, true);
        }
        for (IMxtCallBack cb : callBacks) cb.onCallIn(channel);
        return true;
    }

    /** Door-station side: ends the current call as a remote error. */
    public void remoteHangup() {
        end(currentCall(), CallTermState.CALL_TERM_REMOTE_ERROR);
    }

    private synchronized CallChannel currentCall() {
        return call;
    }

    private void end(CallChannel channel, CallTermState reason) {
        synchronized (this) {
            if (channel == null || channel != call) return;
            call = null;
            connected = false;
        }
        for (IMxtCallBack cb : callBacks) cb.onCallTerm(channel, reason.getCode());
    }

    /** Ends the call after `seconds`, unless it has ended by then (or, for the ring timeout, been answered). */
    private void endLater(CallChannel channel, int seconds, boolean ringing) {
        if (seconds <= 0) return;
        handler.postDelayed(() -> {
            synchronized (this) {
                if (ringing && connected) return;
            }
            end(channel, CallTermState.CALL_TERM_TIMEOUT);
        }, seconds * 1000L);
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
