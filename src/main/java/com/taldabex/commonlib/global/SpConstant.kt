/*
 * Collects the string keys for update, project-mode, log and environment settings, plus the
 * integer values paired with the update and log keys.
 */
package com.taldabex.commonlib.global

object SpConstant {

    const val UPDATE_IGNORE = 1
    const val UPDATE_KEY = "key_update_apk"

    /**
     * app 模式 是否切换
     */
    const val KEY_PROJECT_MODE_SWITCH = "key_project_mode_switch"

    /**
     * 是否显示日志
     */
    const val LOG_SHOW_DEBUG = 1
    const val LOG_NOT_SHOW_DEBUG = 2
    const val LOG_KEY = "key_log_switch"

    //切换环境
    const val ENV_KEY= "key_env"


}
