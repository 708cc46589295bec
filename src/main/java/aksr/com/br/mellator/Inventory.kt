/*
 * Builds the inventory screen and asks an ImagesViewModel, made from an ImagesRepository through
 * its factory, to start the class image read and then the soldier image read. Neither read's
 * result is observed here. The only link between those reads and the soldier classes button is two
 * PreferencesStore booleans, classeSaved and soldierSaved.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.binding.InventoryBinding
import aksr.com.br.mellator.images.ImagesRepository
import aksr.com.br.mellator.images.ImagesViewModel
import aksr.com.br.mellator.prefs.PreferencesStore

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

/**
 * The inventory menu. The class and soldier images are read here, which downloads whichever are
 * missing, so that the soldier classes list can open once both are saved.
 */
class Inventory: AppCompatActivity() {

    private lateinit var inventoryBinding: InventoryBinding
    private lateinit var imagesViewModel: ImagesViewModel
    /**
     * Nullable, but onCreate sets it before any listener that dereferences it with !! can run.
     */
    private var preferencesStore: PreferencesStore? = null

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferencesStore = PreferencesStore(this)
        inventoryBinding = InventoryBinding.inflate(layoutInflater)
        setContentView(inventoryBinding.root)

        val repository = ImagesRepository(this)
        val viewModelFactory = ImagesViewModel.ImagesViewModelFactory(repository)
        // ViewModelProvider hands back the existing ImagesViewModel after a configuration change,
        // so the factory and its new repository only matter the first time.
        imagesViewModel = ViewModelProvider(this, viewModelFactory).get(ImagesViewModel::class.java)
        imagesViewModel.readClassImages()
        imagesViewModel.readSoldierImages()

        inventoryBinding.soldierClasses.setOnClickListener {
            // Both flags are read when the button is tapped. A tap before either read has saved
            // gets the toast, and a later tap can open SoldiersList.
            if (preferencesStore!!.getBoolean("classeSaved") && preferencesStore!!.getBoolean("soldierSaved")) {
                startActivity(Intent(this, SoldiersList::class.java))
            } else Toast.makeText(this, "images are not already", Toast.LENGTH_LONG).show()
        }
    }
}
