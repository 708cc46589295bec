/*
 * Binds a list of NamedLink to banner rows. Each row loads pImage with Glide into counterTypeIcon
 * and shows pName in counterText. Clicks go to an optional OnBannerClickListener set after
 * construction; with none set, a tap does nothing.
 */
package com.br.mellator.adapter

import aksr.com.br.mellator.binding.BannerAdapterBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Shows one NamedLink per item of the drawer header: its image (pImage) and its name.
 */
class BannerAdapter(private val listStorage: List<NamedLink>) : RecyclerView.Adapter<BannerAdapter.BannerHolder>() {

    interface OnBannerClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Null until setOnBannerClickListener is called.
     */
    private var onBannerClickListener: OnBannerClickListener? = null

    fun setOnBannerClickListener(listener: OnBannerClickListener) {
        onBannerClickListener = listener
    }

    class BannerHolder(val binding: BannerAdapterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerHolder {
        return BannerHolder(BannerAdapterBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: BannerHolder, position: Int) {
        Glide.with(holder.itemView.context).load(listStorage[position].pImage).into(holder.binding.counterTypeIcon)
        holder.binding.counterText.text = listStorage[position].pName
        // The listener and adapterPosition are both read at tap time. A listener set after binding
        // still gets clicks, and a moved item reports its current position. The position can be
        // RecyclerView.NO_POSITION during layout changes.
        holder.itemView.setOnClickListener { view ->
            onBannerClickListener?.onItemClick(view, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return listStorage.size
    }
}
