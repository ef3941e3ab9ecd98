/*
 * A carousel page built from an item, its zero-based index and the list size, all passed to the
 * constructor. It inflates the item layout without attaching it, then fills the title, position
 * text and picture once the view exists.
 */
package com.taldabex.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taldabex.main.R
import com.taldabex.main.entity.ActiveItem
import velrozo.media.ImageLoader

/**
 * One page of the home activity carousel: the activity's picture and title, and its place in the
 * list ("2/5").
 */
class ActiveItemFragment(private val activeItem: ActiveItem, private val index: Int, private val size: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.qd_main_fr_active_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tv_active_title).text = activeItem.title
        // Shown one-based, so the first item, index 0, of 3 reads 1/3.
        view.findViewById<TextView>(R.id.tv_active_index).text = "${index + 1}/$size"
        ImageLoader.loadImage(context, activeItem.imageUrl, view.findViewById<ImageView>(R.id.iv_active))
    }
}
