/*
 * Shows a list of expandable menu groups, and each row holds a title, an arrow and a nested list
 * of SubNavigationMenu children built by SubNavigationMenuAdapter. Tapping a group flips its
 * isExpanded flag, rotates the arrow and asks RecyclerView to rebind that row. The rebind then
 * shows or hides the nested list from that flag. The flag is stored on the model object, so a row
 * keeps its expansion state after recycling. Taps on children go straight to the callback passed
 * in.
 */
package com.belvara.medcare.adapters

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvara.medcare.R
import com.belvara.medcare.models.internal.ExpandableNavigationMenu
import com.belvara.medcare.models.internal.MainNavigationMenu
import com.belvara.medcare.models.internal.SubNavigationMenu

class MainNavigationMenuAdapter(
    private val items: List<ExpandableNavigationMenu>,
    private val onChildClickListener: (SubNavigationMenu) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        const val VIEW_TYPE_PARENT = 0
        const val VIEW_TYPE_CHILD = 1
    }

    class ParentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var tvMenuName: TextView
        lateinit var rcSubmenu: RecyclerView
        lateinit var ivArrowDropDown: ImageView
        /**
         * Only looks up the row's views, and parentItem is not read here.
         */
        fun bind(parentItem: MainNavigationMenu) {
            tvMenuName = itemView.findViewById(R.id.tv_menu_name)
            ivArrowDropDown = itemView.findViewById(R.id.iv_arrow_dropdown)
            rcSubmenu = itemView.findViewById(R.id.rc_submenu)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ParentViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_navigation_menu_parent, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val policeHolder = (viewHolder as ParentViewHolder)
        // Every item must be a Parent, because any other subtype makes this cast throw
        // ClassCastException.
        item as ExpandableNavigationMenu.Parent
        policeHolder.bind(item.parentItem)
        policeHolder.tvMenuName.text = item.parentItem.menuName
        policeHolder.itemView.setOnClickListener {
            item.parentItem.isExpanded = !item.parentItem.isExpanded
            animateArrow(policeHolder.ivArrowDropDown, item.parentItem.isExpanded)
            // The rebind runs onBindViewHolder again, which builds a new nested adapter and sets
            // the list's visibility from the updated flag.
            notifyItemChanged(position)
        }

        val subAdapter = SubNavigationMenuAdapter(item.parentItem.childItems, onChildClickListener)
        val policeHolderRcSubmenu = policeHolder.rcSubmenu
        policeHolderRcSubmenu.apply {
            this.layoutManager = LinearLayoutManager(context)
            this.adapter = subAdapter
            // Tampilkan atau sembunyikan RecyclerView berdasarkan status expanded
            this.visibility = if (item.parentItem.isExpanded) View.VISIBLE else View.GONE
        }
    }

    private fun animateArrow(
        ivArrowDropDown: View,
        isExpanded: Boolean
    ) {
        // Expanding turns the arrow from 0 to 180 degrees, and collapsing turns it back from 180
        // to 0, over 200 ms.
        val rotation = ObjectAnimator.ofFloat(
            ivArrowDropDown,
            "rotation",
            if (isExpanded) 0f else 180f,
            if (isExpanded) 180f else 0f
        )
        rotation.duration = 200
        AnimatorSet().apply {
            play(rotation)
            start()
        }
    }

}
