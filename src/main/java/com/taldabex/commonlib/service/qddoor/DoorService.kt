/*
 * Puts an SDK behind an ARouter provider interface. Callers set it up with the Application, sign
 * in and out with a uid and token, select a project, and then pull the device list from the server
 * and display it.
 */
package com.taldabex.commonlib.service.qddoor

import android.app.Application
import com.alibaba.android.arouter.facade.template.IProvider

interface DoorService:IProvider {
    /**
     * 登录 sdk
     */
    fun login(uid: String, token: String)
    
    /**
     * 退出登录
     */
    fun logout()
    
    /**
     * 显示门禁列表
     */
    fun showDoorList(): Unit

    /**
     * 设置日志显示
     */
    fun debugLog(debug: Boolean)


    /**
     * sdk初始化
     */
    fun initSdk(application: Application)

    /**
     * 设置项目id
     */
    fun setProjectId(projectId: String)

    /**
     * 从服务器同步门禁设备
     */
    fun refreshData()
}
