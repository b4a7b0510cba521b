package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.library.utils.SpinnerInterface;

// the View Label method's return value is displayed in drop down
public class UnionCouncil extends SugarRecord implements SpinnerInterface {

    @Expose
    @SerializedName("uc_id")
    private int ucId;

    @Expose
    @SerializedName("uc_name")
    private String ucName;

    /**
     * The zone and district foreign keys are filled only from JSON or setters. The two-argument
     * constructor leaves both 0.
     */
    @Expose
    @SerializedName("uc_zone_idFk")
    private int ucZoneIdFk;

    @Expose
    @SerializedName("uc_district_idFk")
    private int ucDistrictIdFk;


    // empty constructor so that ORM works fine
    public UnionCouncil() {
    }

    // constructor to set values
    public UnionCouncil(int ucId, String ucName) {
        // Zone and district stay 0, so a row built this way only matches getUcsOfZone(0).
        setUcId(ucId);
        setUcName(ucName);
    }


    public int getUcId() {
        return ucId;
    }

    public void setUcId(int ucId) {
        this.ucId = ucId;
    }

    public String getUcName() {
        return ucName;
    }

    public void setUcName(String ucName) {
        this.ucName = ucName;
    }

    public int getUcZoneIdFk() {
        return ucZoneIdFk;
    }

    public void setUcZoneIdFk(int ucZoneIdFk) {
        this.ucZoneIdFk = ucZoneIdFk;
    }

    public int getUcDistrictIdFk() {
        return ucDistrictIdFk;
    }

    public void setUcDistrictIdFk(int ucDistrictIdFk) {
        this.ucDistrictIdFk = ucDistrictIdFk;
    }

    /// this name will be used in the drop down list
    @Override
    public String getViewLabel() {
        return getUcName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getUcName();
    }

    /**
     * Returns a fresh, modifiable copy of every stored union council.
     */
    public static ArrayList<UnionCouncil> getAllUcs(){
        return new ArrayList<UnionCouncil>(UnionCouncil.listAll(UnionCouncil.class));
    }

    // always unchecked
    @Override
    public boolean isChecked() {
        return false;
    }

    // get stored ucs of the given zone
    public static ArrayList<UnionCouncil> getUcsOfZone(int ucZoneIdFk){
        // Only the zone id is matched. ucDistrictIdFk is not part of the filter, so every stored
        // row with this zone id is returned whatever its district.
        return new ArrayList<UnionCouncil>(UnionCouncil.find(UnionCouncil.class, "uc_zone_id_fk=?", String.valueOf(ucZoneIdFk)));
    }
}
