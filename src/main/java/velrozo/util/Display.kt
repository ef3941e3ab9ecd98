package velrozo.util

import android.content.Context
import com.blankj.utilcode.util.Utils

/** [dp] in pixels on this screen. */
fun dp2px(dp: Int): Int = (dp * Utils.getApp().resources.displayMetrics.density + 0.5f).toInt()

fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
