package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" of the facilities API: the user, the facilities assigned to the MEA, and the lists
 * that the forms offer. dateSets holds yyyy-MM-dd strings.
 */
public class FacilityData {

    @Expose
    @SerializedName("user_info")
    private UserInfo userInfo;

    @Expose
    @SerializedName("facilities")
    private List<Facility> facilities = null;

    @Expose
    @SerializedName("problems")
    private List<Problem> problems = null;

    @Expose
    @SerializedName("facility_types")
    private List<FacilityType> facilityTypes = null;

    @Expose
    @SerializedName("date_sets")
    private List<String> dateSets = null;

    @Expose
    @SerializedName("role")
    private String role;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public List<Facility> getFacilities() {
        return facilities;
    }

    public List<Problem> getProblems() {
        return problems;
    }

    public List<FacilityType> getFacilityTypes() {
        return facilityTypes;
    }

    public List<String> getDateSets() {
        return dateSets;
    }

    public String getRole() {
        return role;
    }
}
