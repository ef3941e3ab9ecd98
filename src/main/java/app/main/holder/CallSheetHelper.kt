/*
 * Keeps process-wide state in a singleton: a home URL and property data stored through plain
 * setters, plus the phone bottom sheet that is currently open. showCallSheet reads the stored
 * property data, so setPropertyData must be called before it; until then it only shows a toast.
 * Each call dismisses any sheet it is tracking before building a new one, so at most one sheet is
 * tracked at a time.
 */
package app.main.holder

import android.content.Context
import app.common.util.PhoneUtils
import app.common.util.ToastUtils2
import com.taldabex.commonlib.bean.PropertyData
import com.taldabex.commonlib.dialog.DialogUtils
import com.taldabex.qdui.dialog.actionsheet.QDBottomSheet

/**
 * Holds the last home URL (mkHomeUrl) and property data that were set, shared by every caller.
 */
object CallSheetHelper {

    private var mkHomeUrl: String? = null

    private var propertyData: PropertyData? = null

    private var bottomSheet: QDBottomSheet? = null

    fun getMkHomeUrl(): String? {
        return mkHomeUrl
    }

    fun getPropertyData(): PropertyData? {
        return propertyData
    }

    fun setMkHomeUrl(url: String?) {
        mkHomeUrl = url
    }

    fun setPropertyData(data: PropertyData?) {
        propertyData = data
    }

    fun showCallSheet(context: Context) {
        if(propertyData.isNullOrEmpty()){
            ToastUtils2.show("物业电话走丢了，请移步物业服务中心处理")
            return
        }
        // Dismissing the previous sheet first keeps repeated calls from stacking sheets on screen.
        if (bottomSheet != null) {
            bottomSheet?.dismiss()
            bottomSheet = null
        }
        if (propertyData != null) {
            // The pick lambda dials the chosen number and then reads the bottomSheet field at tap
            // time, so it dismisses whichever sheet is current when the tap happens.
            bottomSheet = DialogUtils.createPhoneSheet(
                context,
                propertyData!!
            ) { phone: String ->
                PhoneUtils.dial(
                    context,
                    phone
                )
                if (bottomSheet != null) {
                    bottomSheet?.dismiss()
                }
            }
            if (bottomSheet != null) {
                bottomSheet?.show()
            }
        }
    }
}
