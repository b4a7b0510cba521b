/*
 * Facility type rows, parsed by Gson and kept in a Sugar ORM table, offered to drop-downs with the
 * type name as both labels.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.library.utils.SpinnerInterface;

// the View Label method's return value is displayed in drop down
public class FacilityType extends SugarRecord implements SpinnerInterface {

    @Expose
    @SerializedName("loc_type_id")
    private int locTypeId;

    @Expose
    @SerializedName("loc_type_name")
    private String locTypeName;

    /**
     * Stored and parsed with the row, but neither label nor the lookup here uses it.
     */
    @Expose
    @SerializedName("sampling_method")
    private String samplingMethod;



    // empty constructor so that ORM works fine
    public FacilityType() {
    }

    // constructor to set values
    public FacilityType(int locTypeId, String locTypeName) {
        // Leaves samplingMethod null, and it stays null until the setter is called.
        setLocTypeId(locTypeId);
        setLocTypeName(locTypeName);
    }

    public int getLocTypeId() {
        return locTypeId;
    }

    public void setLocTypeId(int locTypeId) {
        this.locTypeId = locTypeId;
    }

    public String getLocTypeName() {
        return locTypeName;
    }

    public void setLocTypeName(String locTypeName) {
        this.locTypeName = locTypeName;
    }

    public String getSamplingMethod() {
        return samplingMethod;
    }

    public void setSamplingMethod(String samplingMethod) {
        this.samplingMethod = samplingMethod;
    }

    /**
     * Loads every stored type into a new ArrayList, which is empty when no rows are stored.
     */
    public static ArrayList<FacilityType> getAllFacilityTypes() {
        return new ArrayList<>(FacilityType.listAll(FacilityType.class));
    }

    /// this name will be used in the drop down list
    @Override
    public String getViewLabel() {
        // Returns null when locTypeName was never set, for example for a row whose JSON lacked
        // loc_type_name.
        return getLocTypeName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getLocTypeName();
    }

    // always unchecked
    @Override
    public boolean isChecked() {
        return false;
    }
}
