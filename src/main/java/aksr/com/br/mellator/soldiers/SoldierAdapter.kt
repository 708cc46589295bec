/*
 * Supplies SoldierInfo rows to a list view. Each getView inflates a new row binding, decodes the
 * class and soldier images from their file paths, fills ten text fields and starts a slide
 * animation. The animation's direction depends on whether the position is above or below the last
 * one drawn. The count follows the list passed in, while soldiersCopy is a separate copy made at
 * construction.
 */
package aksr.com.br.mellator.soldiers

import aksr.com.br.mellator.R
import aksr.com.br.mellator.binding.SoldiersListBinding
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.RelativeLayout

class SoldierAdapter (
    listStorage: List<SoldierInfo>
) : BaseAdapter() {
    private val soldiersCopy = ArrayList<SoldierInfo>()
    private val soldiers = listStorage
    private var lastPosition = -1

    private lateinit var binding: SoldiersListBinding
    private lateinit var layout: RelativeLayout

    init {
        soldiersCopy.addAll(listStorage)
    }
    override fun getCount(): Int {
        return soldiers.size
    }

    /**
     * Returns the position itself, not the SoldierInfo at that position.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        // convertView is ignored, so every call inflates a new row, and binding and layout hold
        // only the latest row.
        binding = SoldiersListBinding.inflate(inflater, parent, false)

        layout = binding.root

        // decodeFile returns null for a missing or undecodable file, which leaves the image view
        // empty.
        val classImg = BitmapFactory.decodeFile(soldiers[position].getClassImg())
        binding.classImage.setImageBitmap(classImg)
        val soldierImg = BitmapFactory.decodeFile(soldiers[position].getSoldierImg())
        binding.soldierImage.setImageBitmap(soldierImg)
        binding.soldierName.text = soldiers[position].getSoldierName()
        binding.healthPoints.text = soldiers[position].getHealthPointsInfo()
        binding.armorPoints.text = soldiers[position].getArmorPointsInfo()
        binding.armorAbsorption.text = soldiers[position].getArmorAbsorptionInfo()
        binding.sprintSpeed.text = soldiers[position].getSprintSpeedInfo()
        binding.sprintStamina.text = soldiers[position].getSprintStaminaInfo()
        binding.primaryWeapon.text = soldiers[position].getPrimaryWeaponInfo()
        binding.secondaryWeapon.text = soldiers[position].getSecondaryWeaponInfo()
        binding.specialAbility.text = soldiers[position].getSpecialAbilityInfo()
        binding.tacticalNotes.text = soldiers[position].getTacticalNotesInfo()

        // For example, drawing 4 and then 5 picks up_from_bottom because 5 > 4, and drawing 3
        // after that picks down_from_top; since lastPosition starts at -1, the first row drawn at
        // 0 slides up.
        val animation: Animation = AnimationUtils.loadAnimation(
            parent.context, 
            if (position > lastPosition)
                R.anim.up_from_bottom
            else
                R.anim.down_from_top
        )
        layout.startAnimation(animation)
        lastPosition = position

        return binding.root
    }
}
