/*
 * Gives the rest of the app typed access to module services without compile-time links to their
 * implementations. Each getter builds an ARouter postcard for a fixed route, navigates it, and
 * casts the result to an interface from the commonlib service package. The object keeps no state
 * of its own, so any reuse of instances happens inside ARouter.
 */
package com.taldabex.commonlib.global

import com.alibaba.android.arouter.launcher.ARouter
import com.taldabex.commonlib.service.auth.AuthService
import com.taldabex.commonlib.service.cloudtack.CloudTalkService
import com.taldabex.commonlib.service.download.DownloadService
import com.taldabex.commonlib.service.main.MainService
import com.taldabex.commonlib.service.mktalk.MkTalkService
import com.taldabex.commonlib.service.qddoor.DoorService
import com.taldabex.commonlib.service.umeng.UmengAPMService
import com.taldabex.commonlib.service.umeng.UmengPushService
import com.taldabex.commonlib.service.umeng.UmengStatisticsService

/**
 * Services are looked up by ARouter path, so the path must match the route registered on the
 * implementation. Each call navigates again. If navigation yields null, the non-null `as` cast
 * throws rather than returning null; only getAuthService returns null then.
 */
object ServiceHelper {

    fun getMainService(): MainService {
        // ARouter.init must run before any getter here, because getInstance refuses to hand out
        // the router until then. For an IProvider route, ARouter builds the implementation once,
        // calls its init, and returns that same instance on later navigations.
        return ARouter.getInstance().build("/main/MainServiceIml").navigation() as MainService
    }

    fun getAuthService(): AuthService? {
        // The nullable cast lets a missing auth route come back as null, so callers must check the
        // result before calling login.
        return ARouter.getInstance().build("/auth/AuthService").navigation() as AuthService?
    }

    fun getUMAPMService(): UmengAPMService {
        return ARouter.getInstance().build("/umengPush/UmengAPMService").navigation() as UmengAPMService
    }

    fun getUMStatisticsService(): UmengStatisticsService {
        return ARouter.getInstance().build("/umengPush/UmengStatisticsService").navigation() as UmengStatisticsService
    }

    fun getUmengPushService(): UmengPushService {
        return ARouter.getInstance().build("/umengPush/UmengPushService").navigation() as UmengPushService
    }

    fun getDownloadApkService(): DownloadService {
        return ARouter.getInstance().build("/download/DownloadServiceIml").navigation() as DownloadService
    }

    fun getDoorService(): DoorService{
        return ARouter.getInstance().build("/door/OutDoorService").navigation() as DoorService
    }

    fun getCloudTalkService(): CloudTalkService{
        return ARouter.getInstance().build("/cloudTalk/OutDoorService").navigation() as CloudTalkService
    }

    fun getMkTalkService(): MkTalkService{
        return ARouter.getInstance().build("/mkTalk/mkTalkService").navigation() as MkTalkService
    }
}
