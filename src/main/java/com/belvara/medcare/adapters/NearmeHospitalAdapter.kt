/*
 * Shows nearby hospitals as cards with a picture, name, address, distance and description, and
 * passes the tapped entry to a callback. The list is filled only through updateData, which
 * replaces the whole contents and redraws every row. The distance text comes from the owning
 * NearmeHospital activity. Two typefaces, loaded from the app assets once per adapter, style the
 * text. A row whose item has visible set to 1 is still bound but is hidden.
 */
package com.belvara.medcare.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvara.medcare.R
import com.belvara.medcare.activities.NearmeHospital
import com.belvara.medcare.models.internal.NearmeHospitalItem
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk

class NearmeHospitalAdapter(
    private val activity: NearmeHospital
) : RecyclerView.Adapter<NearmeHospitalAdapter.Viewholder>() {

    class Viewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imgPlace: ImageView = itemView.findViewById(R.id.ivPlace)
        var tvPlaceName: TextView = itemView.findViewById(R.id.tvPlaceName)
        var tvDistance: TextView = itemView.findViewById(R.id.tvDistance)
        var tvAddress: TextView = itemView.findViewById(R.id.tvAddress)
        var tvDescription: TextView = itemView.findViewById(R.id.tvDescription)

    }

    /**
     * Must be set through setOnItemClickCallback before any row is tapped, because a tap while it
     * is unset throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickCallback: OnItemClickCallback

    fun setOnItemClickCallback(onItemClickCallback: OnItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback
    }

    interface OnItemClickCallback  {
        fun onItemClicked(data: NearmeHospitalItem)
    }

    var listHospital: ArrayList<NearmeHospitalItem> = ArrayList()
    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show up here until updateData is called again.
     */
    fun updateData(new: List<NearmeHospitalItem>) {
        listHospital.clear()
        listHospital.addAll(new)
        notifyDataSetChanged()
    }

    /**
     * Both fonts are read once, when the adapter is created, from the assets of the application
     * context obtained through FacebookSdk, and the same objects are reused for every row.
     */
    var bold: Typeface = Typeface.createFromAsset(FacebookSdk.getApplicationContext().getAssets(), "fonts/VAGRoundedStd-Bold.ttf")
    var light: Typeface = Typeface.createFromAsset(FacebookSdk.getApplicationContext().getAssets(), "fonts/VAGRoundedStd-Light.otf")


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): NearmeHospitalAdapter.Viewholder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_nearme_hospital, viewGroup, false)
        return Viewholder(view)
    }

    override fun onBindViewHolder(holder: Viewholder, position: Int) {
        val currentItem = listHospital[position]
        holder.tvPlaceName.text = currentItem.title
        holder.tvPlaceName.typeface = bold

        holder.tvAddress.text = currentItem.detail
        holder.tvAddress.typeface = light

        holder.tvDistance.text =  activity.convertDistance(currentItem.distance)
        holder.tvDistance.typeface = light

        holder.tvDescription.text = currentItem.description
        holder.tvDescription.typeface = bold

        // If the image fails to load, the loading drawable is shown in its place.
        Glide.with(holder.itemView.context)
            .load(currentItem.image)
            .error(R.drawable.loading)
            .into(holder.imgPlace)
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens, not captured at bind time, so the entry
            // still matches after the list shifts. NO_POSITION means the row has no current
            // position, and in that case the tap is ignored.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) onItemClickCallback.onItemClicked(listHospital[pos])
        }

        // Both branches set visibility because a recycled row keeps the value from its last item.
        if(currentItem.visible == 1) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return listHospital.size
    }


}
