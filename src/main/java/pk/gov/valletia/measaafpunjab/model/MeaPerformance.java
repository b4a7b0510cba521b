/*
 * Gson model for one entry of the mea_performances list: the mea id and name, the district and
 * zone as ids and names, and the two int fields visit_roaster and citizen_survey. It does not
 * extend SugarRecord, so unlike Facility it is never stored in a local table and exists only as
 * part of a parsed MeaPerformanceData.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeaPerformance {

    @Expose
    @SerializedName("mea_id")
    private int meaId;

    @Expose
    @SerializedName("mea_name")
    private String meaName;

    /**
     * District and zone ids are ints, so a reply missing either key leaves 0, which cannot be told
     * apart from a real 0.
     */
    @Expose
    @SerializedName("mea_district_idFk")
    private int meaDistrictIdFk;

    @Expose
    @SerializedName("mea_zone_idFk")
    private int meaZoneIdFk;

    @Expose
    @SerializedName("district_name")
    private String districtName;

    @Expose
    @SerializedName("zone_name")
    private String zoneName;

    /**
     * Read as is from visit_roaster with no conversion. Like citizenSurvey it stays 0 when the key
     * is absent.
     */
    @Expose
    @SerializedName("visit_roaster")
    private int visitRoaster;

    @Expose
    @SerializedName("citizen_survey")
    private int citizenSurvey;

    public int getMeaId() {
        return meaId;
    }

    public void setMeaId(int meaId) {
        this.meaId = meaId;
    }

    public String getMeaName() {
        return meaName;
    }

    public void setMeaName(String meaName) {
        this.meaName = meaName;
    }

    public int getMeaDistrictIdFk() {
        return meaDistrictIdFk;
    }

    public void setMeaDistrictIdFk(int meaDistrictIdFk) {
        this.meaDistrictIdFk = meaDistrictIdFk;
    }

    public int getMeaZoneIdFk() {
        return meaZoneIdFk;
    }

    public void setMeaZoneIdFk(int meaZoneIdFk) {
        this.meaZoneIdFk = meaZoneIdFk;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getVisitRoaster() {
        return visitRoaster;
    }

    public void setVisitRoaster(int visitRoaster) {
        this.visitRoaster = visitRoaster;
    }

    public int getCitizenSurvey() {
        return citizenSurvey;
    }

    public void setCitizenSurvey(int citizenSurvey) {
        this.citizenSurvey = citizenSurvey;
    }
}
