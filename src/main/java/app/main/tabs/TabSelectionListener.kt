/*
 * Handles tab selection in the main activity's TabLayout by reporting the chosen position through
 * TabSelectCallback and, for some positions, repainting every tab's icon and text colour. Icon
 * names come from MainViewModel.instance.tabItemList, indexed in step with the tab positions, and
 * are resolved to drawable ids by name. When a name resolves to 0, default names from string
 * resources are used instead. Selecting position 2 while its icon is hidden is ignored entirely,
 * and unselect and reselect events do nothing.
 */
package app.main.tabs

import android.view.View
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.taldabex.main.R
import com.taldabex.main.databinding.QdMainAcMainBinding
import com.taldabex.main.viewmodel.MainViewModel
import com.taldabex.qdui.roundwidget.QDRoundTextView
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ResourceUtils

class TabSelectionListener(private val tabSelectCallback: TabSelectCallback,var binding: QdMainAcMainBinding) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if(tab != null){
            // The third tab only reacts while its icon is visible
            if(tab.position == 2){
                val imageView = tab.customView?.findViewById<ImageView>(R.id.tab_content_image)
                val show = imageView?.visibility == View.VISIBLE
                // A missing custom view or image also counts as hidden, because a null visibility
                // never equals VISIBLE.
                if(!show){
                    return
                }
            }

            tabSelectCallback.onTabPicked(tab.position)

            // Tabs 1 to 3 keep their icons and text colours as they are
            if(tab.position == 1 || tab.position == 2 || tab.position == 3){

            }else{
                // Reached only for position 0 or positions of 4 and above, and tabItemList must
                // have at least tabCount entries. For example, selecting position 0 with four tabs
                // gives tab 0 its selected icon and colour c8, and tabs 1 to 3 their normal icons
                // and c4.
                for(i in 0 until binding.tabLayout.tabCount){
                    val tabItem = MainViewModel.instance.tabItemList[i]
                    val imageView = binding.tabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(R.id.tab_content_image)
                    val textView = binding.tabLayout.getTabAt(i)?.customView?.findViewById<QDRoundTextView>(R.id.tab_content_text)
                    if(i == tab.position){
                        // getDrawableIdByName returns 0 when no drawable has that name, which
                        // selects the default icon branch.
                        if(ResourceUtils.getDrawableIdByName(tabItem.iconSelectedResId) != 0){
                            imageView?.setImageResource(ResourceUtils.getDrawableIdByName(tabItem.iconSelectedResId))
                        }else{
                            imageView?.setImageResource(ResourceUtils.getDrawableIdByName(Utils.getApp().getString(R.string.qd_main_tab_icon_default_selected)))
                        }
                        textView?.setQdTextColor(R.color.qd_base_c8)
                    }else{
                        if(ResourceUtils.getDrawableIdByName(tabItem.iconNormalResId) != 0){
                            imageView?.setImageResource(ResourceUtils.getDrawableIdByName(tabItem.iconNormalResId))
                        }else{
                            imageView?.setImageResource(ResourceUtils.getDrawableIdByName(Utils.getApp().getString(R.string.qd_main_tab_icon_default_normal)))
                        }
                        textView?.setQdTextColor(R.color.qd_base_c4)
                    }
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    interface TabSelectCallback{
        fun onTabPicked(position: Int)
    }
}
