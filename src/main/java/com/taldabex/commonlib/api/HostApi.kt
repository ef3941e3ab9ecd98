/*
 * Lists the three deployment environments, and each one holds six base URLs for the backend
 * services it talks to. Common picks one entry by matching the lowercase entry name against the
 * env string. The properties are var, so any code can rewrite an entry's URLs at runtime, and
 * every holder of that entry sees the change.
 */
package com.taldabex.commonlib.api

enum class HostApi(
    var host: String,
    var loginHost: String,//接口地址
    var qdH5Host: String,
    var imageServer: String,//图片服务器
    var minIoEndpoint: String,
    var mkHost: String,
) {
    DEV(
        "http://aries.dev.platform.example",
        "http://base.dev.platform.example",
        "https://mc.dev.platform.example",
        "https://caster.dev.platform.example",
        "https://minio.qa.platform.example",
        "https://iot.uat.platform.example",
    ),
    QA(
        "http://aries.qa.platform.example",
        "http://base.qa.platform.example",
        "https://mc.qa.platform.example",
        "https://caster.ka.platform.example",
        "https://minio.qa.platform.example",
        "https://iot.uat.platform.example",
    ),
    PROD(
        "https://aries.service.example",
        "https://base.service.example",
        "https://mc.service.example",
        "https://caster.service.example",
        "https://minio.service.example",
        "https://iot.platform.example",
    ),

}
