/*
 * Only looks up the fragment container and the bottom TabLayout, which MainActivity passes on to
 * MainTabController.
 */
package com.taldabex.main.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.google.android.material.tabs.TabLayout
import com.taldabex.main.R

class QdMainAcMainBinding(root: View) : ViewDataBinding(root) {
    val flMain: FrameLayout = root.findViewById(R.id.fl_main)
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
}
