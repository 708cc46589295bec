/*
 * Holds the twelve strings shown in one soldier row: two image file paths, which SoldierAdapter
 * decodes with BitmapFactory, and ten texts that it puts in the row's text views.
 */
package aksr.com.br.mellator.soldiers

class SoldierInfo(
    classImg: String,
    soldierImg: String,
    soldierName: String,
    healthPointsInfo: String,
    armorPointsInfo: String,
    armorAbsorptionInfo: String,
    sprintSpeedInfo: String,
    sprintStaminaInfo: String,
    primaryWeaponInfo: String,
    secondaryWeaponInfo: String,
    specialAbilityInfo: String,
    tacticalNotesInfo: String
) {
    /**
     * The fields are private and have only getters, so each value stays as it was passed to the
     * constructor.
     */
    private var classImg = classImg
    private var soldierImg = soldierImg
    private var soldierName = soldierName
    private var healthPointsInfo = healthPointsInfo
    private var armorPointsInfo = armorPointsInfo
    private var armorAbsorptionInfo = armorAbsorptionInfo
    private var sprintSpeedInfo = sprintSpeedInfo
    private var sprintStaminaInfo = sprintStaminaInfo
    private var primaryWeaponInfo = primaryWeaponInfo
    private var secondaryWeaponInfo = secondaryWeaponInfo
    private var specialAbilityInfo = specialAbilityInfo
    private var tacticalNotesInfo = tacticalNotesInfo

    /**
     * getClassImg feeds the adapter's classImage view and getSoldierImg feeds its soldierImage
     * view, both as paths handed to BitmapFactory.decodeFile.
     */
    fun getClassImg() = classImg
    fun getSoldierImg() = soldierImg
    fun getSoldierName() = soldierName
    fun getHealthPointsInfo() = healthPointsInfo
    fun getArmorPointsInfo() = armorPointsInfo
    fun getArmorAbsorptionInfo() = armorAbsorptionInfo
    fun getSprintSpeedInfo() = sprintSpeedInfo
    fun getSprintStaminaInfo() = sprintStaminaInfo
    fun getPrimaryWeaponInfo() = primaryWeaponInfo
    fun getSecondaryWeaponInfo() = secondaryWeaponInfo
    fun getSpecialAbilityInfo() = specialAbilityInfo
    fun getTacticalNotesInfo() = tacticalNotesInfo
}
