/*
 * Gives PatentAdapter an empty Patent list first, then fills that list when ImagesViewModel's
 * patent images LiveData emits. Each path's file name without extension is found in patentLevels,
 * and that index reads the parallel arrays patentNames, experience and premiumValue. All four
 * arrays must share order and length. The observer is attached before readPatentImages is called.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.binding.PatentsBinding
import aksr.com.br.mellator.images.ImagesRepository
import aksr.com.br.mellator.images.ImagesViewModel

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.br.mellator.adapter.Patent
import com.br.mellator.adapter.PatentAdapter

import java.io.File

/**
 * Lists one patent per downloaded image. Each file is named after its entry of patentLevels, and
 * that entry's position picks the patent's name, experience and premium value.
 */
class PatentList: AppCompatActivity() {

    private lateinit var patentsBinding: PatentsBinding
    private lateinit var patentGetterSetter: MutableList<Patent>
    private lateinit var patentAdapter: PatentAdapter
    private lateinit var imagesViewModel: ImagesViewModel

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        patentsBinding = PatentsBinding.inflate(layoutInflater)
        setContentView(patentsBinding.root)

        patentGetterSetter = mutableListOf()
        patentAdapter = PatentAdapter(patentGetterSetter)
        patentsBinding.listPatents.adapter = patentAdapter

        val repository = ImagesRepository(this)
        val viewModelFactory = ImagesViewModel.ImagesViewModelFactory(repository)
        imagesViewModel = ViewModelProvider(this, viewModelFactory).get(ImagesViewModel::class.java)

        imagesViewModel.getPatentImages().observe(this, Observer { imageList ->
            val levels = resources.getStringArray(R.array.patentLevels)
            val names = resources.getStringArray(R.array.patentNames)
            val experience = resources.getStringArray(R.array.experience)
            val premiumValue = resources.getStringArray(R.array.premiumValue)

            // listFiles has no order, so each path is placed by the level its file name holds.
            for (image in imageList.sortedBy { levels.indexOf(File(it).nameWithoutExtension) }) {
                // For example, file 3.png with patentLevels[2] equal to "3" gives position 2, so
                // names[2] is used. A name not in patentLevels gives -1, the array reads throw,
                // and the sort puts such names first.
                val position = levels.indexOf(File(image).nameWithoutExtension)
                // The list is never cleared, so each emission adds to the entries from earlier
                // emissions.
                patentGetterSetter.add(Patent(image, names[position], experience[position], premiumValue[position], levels[position]))
            }
            // The adapter is told only after the whole batch is added, so the list redraws once.
            patentAdapter.notifyDataSetChanged()
        })
        // Starts the read whose paths arrive through the observer above.
        imagesViewModel.readPatentImages()
    }
}
