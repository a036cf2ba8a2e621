/*
 * Each row's binding is created once per holder and then reused. onBindViewHolder fills it from
 * the item at that position and sets a fresh click listener, so a recycled row always reports the
 * item it now shows.
 */
package com.belvara.medcare.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvara.medcare.databinding.LayoutNavigationMenuChildBinding
import com.belvara.medcare.models.internal.SubNavigationMenu

/**
 * The child rows of one drawer menu group: icon and name; tapping a row passes its
 * SubNavigationMenu to onChildClickListener.
 */
class SubNavigationMenuAdapter(
    private val items: List<SubNavigationMenu>,
    private val onChildClickListener: (SubNavigationMenu) -> Unit
) : RecyclerView.Adapter<SubNavigationMenuAdapter.ChildViewHolder>() {

    /**
     * Keeps the inflated binding so onBindViewHolder reaches the row's views directly.
     */
    class ChildViewHolder(val binding: LayoutNavigationMenuChildBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        /**
         * attachToRoot is false because the RecyclerView attaches the row itself; the parent is
         * passed only for its layout parameters.
         */
        return ChildViewHolder(
            LayoutNavigationMenuChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: ChildViewHolder, position: Int) {
        val item = items[position]
        viewHolder.binding.tvMenuName.text = item.name
        // iconResId must be a valid drawable id. Name and icon are overwritten on every bind, so
        // no stale row content remains.
        viewHolder.binding.ivIcon.setImageResource(item.iconResId)
        viewHolder.binding.cvSubmenu.setOnClickListener {
            onChildClickListener(item)
        }
    }
}
