/*
 * Models the logged-in employee as returned by the login API and persisted with Sugar ORM. It
 * holds the name, IMEI, a PMO flag, daily roster and survey quotas, and the assigned cities, zones
 * and union councils. getUser reads the first stored row, so the app treats that row as the
 * current user. The comma-joined helpers read from the City and Zone tables, not from the lists
 * held on this object.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

public class UserInfo extends SugarRecord {

    @SerializedName("emp_name")
    @Expose
    private String empName;

    @SerializedName("emp_imei")
    @Expose
    private String empImei;

    /**
     * Numeric flag: isPmo treats exactly 1 as true and every other value, including 0, as false.
     */
    @SerializedName("emp_is_pmo")
    @Expose
    private int empIsPmo;

    @SerializedName("emp_allowed_roasters_per_day")
    @Expose
    private int empAllowedRoastersPerDay;

    @SerializedName("emp_allowed_surveys_per_day")
    @Expose
    private int empAllowedSurveysPerDay;

    /**
     * Each list stays null until Gson fills it from the payload or its setter is called.
     */
    @SerializedName("emp_cities")
    @Expose
    private List<City> empCities = null;

    @SerializedName("emp_zones")
    @Expose
    private List<Zone> empZones = null;

    @SerializedName("emp_union_councils")
    @Expose
    private List<UnionCouncil> empUnionCouncils = null;

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpImei() {
        return empImei;
    }

    public void setEmpImei(String empImei) {
        this.empImei = empImei;
    }

    public int getEmpIsPmo() {
        return empIsPmo;
    }

    public void setEmpIsPmo(int empIsPmo) {
        this.empIsPmo = empIsPmo;
    }

    public int getEmpAllowedRoastersPerDay() {
        return empAllowedRoastersPerDay;
    }

    public void setEmpAllowedRoastersPerDay(int empAllowedRoastersPerDay) {
        this.empAllowedRoastersPerDay = empAllowedRoastersPerDay;
    }

    public int getEmpAllowedSurveysPerDay() {
        return empAllowedSurveysPerDay;
    }

    public void setEmpAllowedSurveysPerDay(int empAllowedSurveysPerDay) {
        this.empAllowedSurveysPerDay = empAllowedSurveysPerDay;
    }

    public List<City> getEmpCities() {
        return empCities;
    }

    public void setEmpCities(List<City> empCities) {
        this.empCities = empCities;
    }

    public List<Zone> getEmpZones() {
        return empZones;
    }

    public void setEmpZones(List<Zone> empZones) {
        this.empZones = empZones;
    }

    public List<UnionCouncil> getEmpUnionCouncils() {
        return empUnionCouncils;
    }

    public void setEmpUnionCouncils(List<UnionCouncil> empUnionCouncils) {
        this.empUnionCouncils = empUnionCouncils;
    }

    public static UserInfo getUser() {
        // Returns the first UserInfo row Sugar finds in its table. When several rows are stored,
        // the query alone decides which one comes back.
        return UserInfo.first(UserInfo.class);
    }

    public boolean isPmo() {
        return empIsPmo == 1;
    }

    public String getCitiesString() {
        StringBuilder sb = new StringBuilder();
        // Takes names from City.getAllCities rather than from empCities, so the result covers the
        // cities stored in that table.
        ArrayList<City> alist = City.getAllCities();

        if (alist != null) {
            for (int i = 0; i < alist.size(); i++) {
                sb.append(alist.get(i).getDistrictName());
                sb.append(",");
            }
            // Drops the trailing comma. For example, names A and B build "A,B," and then "A,B".
            // The length guard leaves an empty list as an empty string.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
        return "";
    }

    public String getZonesString() {
        StringBuilder sb = new StringBuilder();
        // Same join as getCitiesString but over zone names. Zone.getAllZones always returns a new
        // list, so the alist != null check is always true here.
        ArrayList<Zone> alist = Zone.getAllZones();

        if (alist != null) {
            for (int i = 0; i < alist.size(); i++) {
                sb.append(alist.get(i).getZoneName());
                sb.append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
        return "";
    }
}
