/*
 * Feeds a list of Patent objects to an AdapterView, inflating one row for each position. getView
 * copies each Patent's texts into the row binding, decodes its img field as a file path into a
 * bitmap, and animates the row as it appears. The lastPosition field carries over from one getView
 * call to the next, so the animation direction depends on whether the list moved forward or back.
 */
package com.br.mellator.adapter

import aksr.com.br.mellator.R
import aksr.com.br.mellator.binding.PatentsListBinding
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.RelativeLayout

class PatentAdapter(private val listStorage: List<Patent>) : BaseAdapter() {
    private lateinit var patentsBinding : PatentsListBinding
    private val items = ArrayList<Patent>()
    /**
     * Starts at -1, so the first row drawn, at position 0, counts as a forward move and rises from
     * the bottom.
     */
    private var lastPosition = -1
    private lateinit var layout : RelativeLayout
    init {
        items.addAll(listStorage)
    }
    override fun getCount(): Int {
        return listStorage.size
    }

    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        patentsBinding = PatentsListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        layout = patentsBinding.root
        patentsBinding.patentName.text = listStorage[position].patentName
        patentsBinding.experienceNeeded.text = listStorage[position].experience
        patentsBinding.experience.text = "Experience"
        patentsBinding.premiumValue.text = listStorage[position].premiumValue
        patentsBinding.numberLevel.text = listStorage[position].numberLevel
        // decodeFile returns null when the file can't be decoded, and the image view is then left
        // empty.
        val bitmap = BitmapFactory.decodeFile(listStorage[position].img)
        patentsBinding.patentImage.setImageBitmap(bitmap)
        val animation = AnimationUtils.loadAnimation(parent.context, if (position > lastPosition) R.anim.up_from_bottom else R.anim.down_from_top)
        layout.startAnimation(animation)
        lastPosition = position
        return patentsBinding.root
    }
}
