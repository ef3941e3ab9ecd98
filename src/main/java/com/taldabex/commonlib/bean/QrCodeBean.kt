/*
 * Wraps one nullable QR string that defaults to empty.
 */
package com.taldabex.commonlib.bean

data class QrCodeBean(
        val qr: String? = ""
)
