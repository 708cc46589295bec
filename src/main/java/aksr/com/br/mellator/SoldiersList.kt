/*
 * Shows a list of soldier classes, one row per class image. onCreate inflates the layout, gives
 * SoldierAdapter an empty row list and asks ImagesViewModel for the class image paths. The class
 * observer sorts and stores those paths and then asks for the soldier image paths. The soldier
 * observer sorts those and builds one SoldierInfo per class image from the two image lists, the
 * classesNames array and nine per-field lists that onCreate fills from five info string arrays.
 * LiveData delivers to these observers only once the activity is started, so the field lists,
 * though filled after registration, are ready when rows are built.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.binding.SoldiersBinding
import aksr.com.br.mellator.images.ImagesRepository
import aksr.com.br.mellator.images.ImagesViewModel
import aksr.com.br.mellator.soldiers.SoldierAdapter
import aksr.com.br.mellator.soldiers.SoldierInfo

import android.os.Bundle
import android.util.Log
import android.widget.ListView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import java.io.File

class SoldiersList: AppCompatActivity() {

    /**
     * View binding inflated in onCreate; its root becomes the content view and it supplies the
     * ListView.
     */
    private lateinit var soldiersBinding: SoldiersBinding

    private lateinit var relativeLayout: RelativeLayout
    /**
     * Rows shown by the ListView; handed to SoldierAdapter in onCreate and added to only by the
     * soldier image observer, with a notifyDataSetChanged call after each fill.
     */
    private lateinit var soldierGetterSetter: MutableList<SoldierInfo>

    private lateinit var soldierAdapter: SoldierAdapter

    private lateinit var imagesViewModel: ImagesViewModel

    /**
     * Class image paths in numeric file-name order; position n here selects class name n, soldier
     * image n and entry n of every info list.
     */
    private lateinit var imageClassesArrayListObserve: ArrayList<String>
    private lateinit var imageSoldierArrayListObserve: ArrayList<String>

    /**
     * Nine lists, one per SoldierInfo field, each holding five entries in the fixed order
     * rifleman, medic, engineer, sniper, sedInfo; entry k of each source string array goes to the
     * k-th list, from health points at 0 to tactical notes at 8.
     */
    private lateinit var healthPointsInfoArray: ArrayList<String>
    private lateinit var armorPointsInfoArray: ArrayList<String>
    private lateinit var armorAbsorptionInfoArray: ArrayList<String>
    private lateinit var sprintSpeedInfoArray: ArrayList<String>
    private lateinit var sprintStaminaInfoArray: ArrayList<String>
    private lateinit var primaryWeaponInfoArray: ArrayList<String>
    private lateinit var secondaryWeaponInfoArray: ArrayList<String>
    private lateinit var specialAbilityInfoArray: ArrayList<String>
    private lateinit var tacticalNotesInfoArray: ArrayList<String>

    private var logTag: String = "logTag-SoldiersList"

    /**
     * Back closes this screen with finish() and does nothing else.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        soldiersBinding = SoldiersBinding.inflate(layoutInflater)

        //root is the top view in binding
        relativeLayout = soldiersBinding.root
        setContentView(relativeLayout)

        //initialise the list and adapter
        soldierGetterSetter = mutableListOf()
        // The adapter starts with no rows; they appear only when the soldier observer adds to this
        // list and notifies the adapter.
        soldierAdapter = SoldierAdapter(soldierGetterSetter)

        //initialise and instantiate the imagesViewModel
        val repository = ImagesRepository(this)
        val viewModelFactory = ImagesViewModel.ImagesViewModelFactory(repository)
        // ViewModelProvider reuses an existing ImagesViewModel for this activity when there is
        // one; the factory, with the repository built above, is used only to create the first.
        imagesViewModel = ViewModelProvider(this, viewModelFactory).get(ImagesViewModel::class.java)

        //fetch the class images
        imagesViewModel.readClassImages()

        //get the class fetched images and store in an arraylist
        imageClassesArrayListObserve = arrayListOf()
        // Each emission's paths are appended to whatever the list already holds.
        imagesViewModel.getClassImages().observe(this, object: Observer<ArrayList<String>> {
            override fun onChanged(imageList: ArrayList<String>) {
                Log.d(logTag, imageList.toString())

                // listFiles has no order: class n, soldier n and classesNames[n - 1] pair by file number.
                imageList.sortBy { File(it).nameWithoutExtension.toInt() }
                for (image in imageList.indices) {
                    val imageName = imageList[image]
                    imageClassesArrayListObserve.add(imageName)
                }

                //fetch the soldier images
                imagesViewModel.readSoldierImages()
            }
        })

        //get soldier fetched images and store in an arraylist
        imageSoldierArrayListObserve = arrayListOf()
        imagesViewModel.getSoldierImages().observe(this, object: Observer<ArrayList<String>> {
            override fun onChanged(imageList: ArrayList<String>) {
                Log.d(logTag, imageList.toString())

                // Same numeric sort as the class images, so soldier image n lines up with class
                // image n.
                imageList.sortBy { File(it).nameWithoutExtension.toInt() }
                for (image in imageList.indices) {
                    val imageName = imageList[image]
                    imageSoldierArrayListObserve.add(imageName)
                }

                // Both image lists are in now, so the rows are built here.
                // Position list indexes every other list, so each must hold
                // at least as many entries as the class image list. With 5 entries per info field, a sixth
                // class image throws IndexOutOfBoundsException.
                for (list in imageClassesArrayListObserve.indices) {
                    val classImage: String = imageClassesArrayListObserve[list]
                    // The soldier image list and classesNames must also be at least as long as the
                    // class image list; getStringArray is read again for every row.
                    val soldierImage: String = imageSoldierArrayListObserve[list]
                    val className: String = resources.getStringArray(R.array.classesNames)[list]

                    // The index picks the class by position in the five-entry order: 0 gives
                    // rifleman data and 4 gives sedInfo data.
                    val healthPointsInfo: String = healthPointsInfoArray[list]
                    val armorPointsInfo: String = armorPointsInfoArray[list]
                    val armorAbsorptionInfo: String = armorAbsorptionInfoArray[list]
                    val sprintSpeed: String = sprintSpeedInfoArray[list]
                    val sprintStamina: String = sprintStaminaInfoArray[list]
                    val primaryWeaponInfo: String = primaryWeaponInfoArray[list]
                    val secondaryWeaponInfo: String = secondaryWeaponInfoArray[list]
                    val specialAbilityInfo: String = specialAbilityInfoArray[list]
                    val tacticalNotesInfo: String = tacticalNotesInfoArray[list]

                    // Rows are added in class image order, so the list shows classes in numeric
                    // file-name order.
                    soldierGetterSetter.add(
                        SoldierInfo(
                            classImage, soldierImage, className, healthPointsInfo, armorPointsInfo, armorAbsorptionInfo,
                            sprintSpeed, sprintStamina, primaryWeaponInfo, secondaryWeaponInfo, specialAbilityInfo,
                            tacticalNotesInfo
                        )
                    )
                }
                // Makes the ListView reread the adapter so the newly added rows are drawn.
                soldierAdapter.notifyDataSetChanged()
            }
        })

        // Each info string array must hold at least nine entries, for indices 0 to 8; the order of
        // the five adds in each block decides which class each position belongs to.
        healthPointsInfoArray = arrayListOf()
        // getStringArray loads the whole array again for each single value read here.
        healthPointsInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[0])
        healthPointsInfoArray.add(resources.getStringArray(R.array.medicInfoData)[0])
        healthPointsInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[0])
        healthPointsInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[0])
        healthPointsInfoArray.add(resources.getStringArray(R.array.sedInfo)[0])

        armorPointsInfoArray = arrayListOf()
        armorPointsInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[1])
        armorPointsInfoArray.add(resources.getStringArray(R.array.medicInfoData)[1])
        armorPointsInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[1])
        armorPointsInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[1])
        armorPointsInfoArray.add(resources.getStringArray(R.array.sedInfo)[1])


        armorAbsorptionInfoArray = arrayListOf()
        armorAbsorptionInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[2])
        armorAbsorptionInfoArray.add(resources.getStringArray(R.array.medicInfoData)[2])
        armorAbsorptionInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[2])
        armorAbsorptionInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[2])
        armorAbsorptionInfoArray.add(resources.getStringArray(R.array.sedInfo)[2])


        sprintSpeedInfoArray = arrayListOf()
        sprintSpeedInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[3])
        sprintSpeedInfoArray.add(resources.getStringArray(R.array.medicInfoData)[3])
        sprintSpeedInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[3])
        sprintSpeedInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[3])
        sprintSpeedInfoArray.add(resources.getStringArray(R.array.sedInfo)[3])


        sprintStaminaInfoArray = arrayListOf()
        sprintStaminaInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[4])
        sprintStaminaInfoArray.add(resources.getStringArray(R.array.medicInfoData)[4])
        sprintStaminaInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[4])
        sprintStaminaInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[4])
        sprintStaminaInfoArray.add(resources.getStringArray(R.array.sedInfo)[4])


        primaryWeaponInfoArray = arrayListOf()
        primaryWeaponInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[5])
        primaryWeaponInfoArray.add(resources.getStringArray(R.array.medicInfoData)[5])
        primaryWeaponInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[5])
        primaryWeaponInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[5])
        primaryWeaponInfoArray.add(resources.getStringArray(R.array.sedInfo)[5])


        secondaryWeaponInfoArray = arrayListOf()
        secondaryWeaponInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[6])
        secondaryWeaponInfoArray.add(resources.getStringArray(R.array.medicInfoData)[6])
        secondaryWeaponInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[6])
        secondaryWeaponInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[6])
        secondaryWeaponInfoArray.add(resources.getStringArray(R.array.sedInfo)[6])

        specialAbilityInfoArray = arrayListOf()
        specialAbilityInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[7])
        specialAbilityInfoArray.add(resources.getStringArray(R.array.medicInfoData)[7])
        specialAbilityInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[7])
        specialAbilityInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[7])
        specialAbilityInfoArray.add(resources.getStringArray(R.array.sedInfo)[7])


        tacticalNotesInfoArray = arrayListOf()
        tacticalNotesInfoArray.add(resources.getStringArray(R.array.riflemanInfoData)[8])
        tacticalNotesInfoArray.add(resources.getStringArray(R.array.medicInfoData)[8])
        tacticalNotesInfoArray.add(resources.getStringArray(R.array.engineerInfoData)[8])
        tacticalNotesInfoArray.add(resources.getStringArray(R.array.sniperInfoData)[8])
        tacticalNotesInfoArray.add(resources.getStringArray(R.array.sedInfo)[8])



        val classesList: ListView = soldiersBinding.soldersClassesList
        // Attached while the row list is still empty; rows arrive later through the soldier
        // observer.
        classesList.adapter = soldierAdapter
        soldierAdapter.notifyDataSetChanged()


    }
}
