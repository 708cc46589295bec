/*
 * Wraps the soldiers_list layout, giving typed access to two images and ten text views. bind looks
 * up twenty-one ids in a fixed order: nine names that each come as a plain id plus an Info id, two
 * images and soldier_name. It throws NullPointerException naming the first absent one. The
 * constructor receives every found view, and each of the nine paired fields is filled from the
 * second of its pair, the view bound under the Info id. For example, the armorAbsorption field
 * refers to the armorAbsorptionInfo view. Only the three-argument inflate exists.
 */
package aksr.com.br.mellator.binding;

import aksr.com.br.mellator.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SoldiersListBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view here is the one found under armorAbsorptionInfo, not under armorAbsorption; the same
   * holds for every paired field down to tacticalNotes.
   */
  @NonNull
  public final TextView armorAbsorption;

  @NonNull
  public final TextView armorPoints;

  /**
   * classImage, like soldierImage and soldierName, has no Info partner and holds the view found
   * under its own id, classImg.
   */
  @NonNull
  public final ImageView classImage;

  @NonNull
  public final TextView healthPoints;

  @NonNull
  public final TextView primaryWeapon;

  @NonNull
  public final TextView secondaryWeapon;

  @NonNull
  public final ImageView soldierImage;

  @NonNull
  public final TextView soldierName;

  @NonNull
  public final TextView specialAbility;

  @NonNull
  public final TextView sprintSpeed;

  @NonNull
  public final TextView sprintStamina;

  @NonNull
  public final TextView tacticalNotes;

  /**
   * Parameters come in pairs, the plain one first and the one ending in 1 second, matching bind
   * passing the plain id's view and then the Info id's view.
   */
  private SoldiersListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView armorAbsorption, @NonNull TextView armorAbsorption1,
      @NonNull TextView armorPoints, @NonNull TextView armorPoints1, @NonNull ImageView classImage,
      @NonNull TextView healthPoints, @NonNull TextView healthPoints1,
      @NonNull TextView primaryWeapon, @NonNull TextView primaryWeapon1,
      @NonNull TextView secondaryWeapon, @NonNull TextView secondaryWeapon1,
      @NonNull ImageView soldierImage, @NonNull TextView soldierName,
      @NonNull TextView specialAbility, @NonNull TextView specialAbility1,
      @NonNull TextView sprintSpeed, @NonNull TextView sprintSpeed1,
      @NonNull TextView sprintStamina, @NonNull TextView sprintStamina1,
      @NonNull TextView tacticalNotes, @NonNull TextView tacticalNotes1) {
    this.rootView = rootView;
    // Stores the second view of the pair, armorAbsorption1, which bind fills from
    // R.id.armorAbsorptionInfo; each paired field below follows the same rule, while classImage,
    // soldierImage and soldierName are stored directly.
    this.armorAbsorption = armorAbsorption1;
    this.armorPoints = armorPoints1;
    this.classImage = classImage;
    this.healthPoints = healthPoints1;
    this.primaryWeapon = primaryWeapon1;
    this.secondaryWeapon = secondaryWeapon1;
    this.soldierImage = soldierImage;
    this.soldierName = soldierName;
    this.specialAbility = specialAbility1;
    this.sprintSpeed = sprintSpeed1;
    this.sprintStamina = sprintStamina1;
    this.tacticalNotes = tacticalNotes1;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoldiersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true it must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.soldiers_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoldiersListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // With twenty-one lookups the order decides the message: a layout missing both sprintSpeedInfo
    // and tacticalNotes reports sprintSpeedInfo, since it is checked first.
    missingId: {
      id = R.id.armorAbsorption;
      TextView armorAbsorption = rootView.findViewById(id);
      if (armorAbsorption == null) {
        break missingId;
      }

      id = R.id.armorAbsorptionInfo;
      TextView armorAbsorptionInfo = rootView.findViewById(id);
      if (armorAbsorptionInfo == null) {
        break missingId;
      }

      id = R.id.armorPoints;
      TextView armorPoints = rootView.findViewById(id);
      if (armorPoints == null) {
        break missingId;
      }

      id = R.id.armorPointsInfo;
      TextView armorPointsInfo = rootView.findViewById(id);
      if (armorPointsInfo == null) {
        break missingId;
      }

      id = R.id.classImg;
      ImageView classImage = rootView.findViewById(id);
      if (classImage == null) {
        break missingId;
      }

      id = R.id.healthPoints;
      TextView healthPoints = rootView.findViewById(id);
      if (healthPoints == null) {
        break missingId;
      }

      id = R.id.healthPointsInfo;
      TextView healthPointsInfo = rootView.findViewById(id);
      if (healthPointsInfo == null) {
        break missingId;
      }

      id = R.id.primaryWeapon;
      TextView primaryWeapon = rootView.findViewById(id);
      if (primaryWeapon == null) {
        break missingId;
      }

      id = R.id.primaryWeaponInfo;
      TextView primaryWeaponInfo = rootView.findViewById(id);
      if (primaryWeaponInfo == null) {
        break missingId;
      }

      id = R.id.secondaryWeapon;
      TextView secondaryWeapon = rootView.findViewById(id);
      if (secondaryWeapon == null) {
        break missingId;
      }

      id = R.id.secondaryWeaponInfo;
      TextView secondaryWeaponInfo = rootView.findViewById(id);
      if (secondaryWeaponInfo == null) {
        break missingId;
      }

      id = R.id.soldier_img;
      ImageView soldierImage = rootView.findViewById(id);
      if (soldierImage == null) {
        break missingId;
      }

      id = R.id.soldier_name;
      TextView soldierName = rootView.findViewById(id);
      if (soldierName == null) {
        break missingId;
      }

      id = R.id.specialAbility;
      TextView specialAbility = rootView.findViewById(id);
      if (specialAbility == null) {
        break missingId;
      }

      id = R.id.specialAbilityInfo;
      TextView specialAbilityInfo = rootView.findViewById(id);
      if (specialAbilityInfo == null) {
        break missingId;
      }

      id = R.id.sprintSpeed;
      TextView sprintSpeed = rootView.findViewById(id);
      if (sprintSpeed == null) {
        break missingId;
      }

      id = R.id.sprintSpeedInfo;
      TextView sprintSpeedInfo = rootView.findViewById(id);
      if (sprintSpeedInfo == null) {
        break missingId;
      }

      id = R.id.sprintStamina;
      TextView sprintStamina = rootView.findViewById(id);
      if (sprintStamina == null) {
        break missingId;
      }

      id = R.id.sprintStaminaInfo;
      TextView sprintStaminaInfo = rootView.findViewById(id);
      if (sprintStaminaInfo == null) {
        break missingId;
      }

      id = R.id.tacticalNotes;
      TextView tacticalNotes = rootView.findViewById(id);
      if (tacticalNotes == null) {
        break missingId;
      }

      id = R.id.tacticalNotesInfo;
      TextView tacticalNotesInfo = rootView.findViewById(id);
      if (tacticalNotesInfo == null) {
        break missingId;
      }

      // Argument order must match the constructor's pairs exactly; all paired views share the
      // TextView type, so a swap would still compile but give a field the wrong view.
      return new SoldiersListBinding((RelativeLayout) rootView, armorAbsorption, armorAbsorptionInfo,
          armorPoints, armorPointsInfo, classImage, healthPoints, healthPointsInfo, primaryWeapon,
          primaryWeaponInfo, secondaryWeapon, secondaryWeaponInfo, soldierImage, soldierName,
          specialAbility, specialAbilityInfo, sprintSpeed, sprintSpeedInfo, sprintStamina,
          sprintStaminaInfo, tacticalNotes, tacticalNotesInfo);
    }
    // getResourceName turns the failing int id back into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
