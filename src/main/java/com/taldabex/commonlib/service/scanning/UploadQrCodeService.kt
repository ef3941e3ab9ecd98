/*
 * Takes a list of nullable strings to upload and reports only that the upload finished, with no
 * result or error.
 */
package com.taldabex.commonlib.service.scanning

import com.alibaba.android.arouter.facade.template.IProvider

interface UploadQrCodeService : IProvider {
    fun uploadQrCodes(data: List<String?>, onComplete: () -> Unit)
}
