package com.taldabex.commonlib.service.uploadimage

import android.graphics.Bitmap
import com.alibaba.android.arouter.facade.template.IProvider
import com.luck.picture.lib.entity.LocalMedia

/**
 * 图片上传到对象存储：成功时 backResult 收到图片地址，失败时 error 收到提示文字。
 */
interface UploadImageService : IProvider {

    /** 上传一张本地图片 */
    fun uploadImage(path: String, backResult: (String) -> Unit, error: (String?) -> Unit)

    /** 上传多张本地图片，地址按 pathList 的顺序返回；空列表直接报错 */
    fun uploadImage(pathList: MutableList<String>, backResult: (MutableList<String>) -> Unit, error: (String?) -> Unit)

    /** 上传选择器选中的图片，地址写入各项的 imageUrl */
    fun uploadImageByBean(pathList: List<LocalMedia>, backResult: (List<LocalMedia>) -> Unit, error: (String?) -> Unit)

    /** 上传一张图片（先存到缓存目录），compress 为 true 时先压缩 */
    fun uploadImage(bit: Bitmap, compress: Boolean, backResult: (String) -> Unit, error: (String?) -> Unit)
}
