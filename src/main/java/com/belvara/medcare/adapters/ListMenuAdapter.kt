/*
 * Shows a flat list of NavigationMenu entries, each row with a title and an icon, and reports a
 * tap on a row to the callback given at construction. onCreateViewHolder inflates a row, and
 * onBindViewHolder looks up the row's views through MenuViewHolder.bind before filling them, so
 * bind has to run before those fields are read.
 */
package com.belvara.medcare.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvara.medcare.R
import com.belvara.medcare.models.internal.NavigationMenu

class ListMenuAdapter(
    private val items: List<NavigationMenu>,
    private val onChildClickListener: (NavigationMenu) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvMenuName: TextView
        lateinit var ivIcon: ImageView
        lateinit var layoutMenu: RelativeLayout

        /**
         * Fills the three lateinit fields from the inflated row, and reading any of them before
         * this call throws.
         */
        fun bind() {
            layoutMenu = itemView.findViewById(R.id.layout_menu)
            tvMenuName = itemView.findViewById(R.id.tv_profile_menu_title)
            ivIcon = itemView.findViewById(R.id.iv_profile_menu_icon)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MenuViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_profile_menu_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val menu = items[position]
        val vHolder = (viewHolder as (MenuViewHolder))
        vHolder.bind()
        vHolder.tvMenuName.text = menu.title
        vHolder.ivIcon.setImageResource(menu.iconResId)
        // Each bind sets a new listener for this row's current item, which replaces the listener
        // left by the row's previous item.
        vHolder.layoutMenu.setOnClickListener {
            onChildClickListener(menu)
        }
    }
}
