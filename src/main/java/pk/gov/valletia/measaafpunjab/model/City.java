package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.library.utils.SpinnerInterface;

// the View Label method's return value is displayed in drop down
public class City extends SugarRecord implements SpinnerInterface {

    /**
     * The JSON key district_id fills this field. A City row holds only this district id and name,
     * and the name is its drop-down label.
     */
    @Expose
    @SerializedName("district_id")
    private int districtId;

    @Expose
    @SerializedName("district_name")
    private String districtName;



    // empty constructor so that ORM works fine
    public City() {
    }

    // constructor to set values
    public City(int districtId, String districtName) {
        setDistrictId(districtId);
        setDistrictName(districtName);
    }

    public int getDistrictId() {
        return districtId;
    }

    public static ArrayList<City> getAllCities(){
        // Copies every stored row into a new ArrayList, so callers can change the list without
        // touching the ORM result.
        return new ArrayList<City>(City.listAll(City.class));
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /// this name will be used in the drop down list
    @Override
    public String getViewLabel() {
        return getDistrictName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getDistrictName();
    }

    // always unchecked
    @Override
    public boolean isChecked() {
        return false;
    }
}
