/*
 * Holds one facility as Gson reads it from JSON and as it is stored in the local Sugar ORM table,
 * and offers it to drop-downs through SpinnerInterface. The static methods read that table by
 * district, zone and the saved flag. deleteNonVisitedFacilitiesOfZone removes the unsaved rows of
 * one zone, and getNonVisitedFacilitiesOfZone selects the same rows. Both labels combine the type
 * id, location id and name. isChecked reports the same saved flag that the finders filter on.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.library.utils.SpinnerInterface;

/**
 * Rows are stored locally through Sugar ORM. isAlreadySaved splits them into saved (1) and unsaved
 * (0) sets. Serializable lets a whole instance be written with Java serialization; the database id
 * of SugarRecord, which is not Serializable, is written with it, so a copy saves its own row.
 */
public class Facility extends SugarRecord implements SpinnerInterface , Serializable {

    /**
     * Second number in both labels, after the type id and a hyphen.
     */
    @Expose
    @SerializedName("location_id")
    private int locationId;

    /**
     * Zero is the int default and what the two-argument constructor leaves, and it makes both
     * labels fall back to the bare name.
     */
    @Expose
    @SerializedName("loc_type_idFk")
    private int locTypeIdFk;

    @Expose
    @SerializedName("loc_name")
    private String locName;

    @Expose
    @SerializedName("loc_lat_long")
    private String locLatLong;

    @Expose
    @SerializedName("loc_start_lat_long")
    private String locStartLatLong;

    @Expose
    @SerializedName("loc_end_lat_long")
    private String locEndLatLong;

    @Expose
    @SerializedName("loc_area")
    private String locArea;

    /**
     * Together with locZoneIdFk and the saved flag, selects the rows that the zone finder returns
     * and the zone delete removes.
     */
    @Expose
    @SerializedName("loc_district_idFk")
    private int locDistrictIdFk;

    @Expose
    @SerializedName("loc_zone_idFk")
    private int locZoneIdFk;

    @Expose
    @SerializedName("loc_mc_idFk")
    private int locMcIdFk;

    @Expose
    @SerializedName("loc_uc_idFk")
    private int locUcIdFk;

    @Expose
    @SerializedName("loc_status")
    private int locStatus;

    @Expose
    @SerializedName("assignment_id")
    private int assignmentId;

    @Expose
    @SerializedName("assignment_date")
    private String assignmentDate;

    @Expose
    @SerializedName("mea_name")
    private String meaName;

    @Expose
    @SerializedName("mea_imei")
    private String meaImei;

    @Expose
    @SerializedName("loc_district_name")
    private String locDistrictName;

    @Expose
    @SerializedName("loc_uc_name")
    private String locUcName;

    @Expose
    @SerializedName("loc_zone_name")
    private String locZoneName;

    @Expose
    @SerializedName("assignment_loc_type_idFk")
    private int assignmentLocTypeIdFk;

    @Expose
    @SerializedName("submission_date")
    private String submissionDate;

    @Expose
    @SerializedName("mea_rank")
    private int meaRank;

    @Expose
    @SerializedName("mea_remarks")
    private String meaRemarks;

    @Expose
    @SerializedName("submission_id")
    private int submissionId;


    @Expose
    @SerializedName("Activity_Location")
    private String activityLocation;

    /**
     * Kept as an int: isChecked compares it to 1 and the finders compare it to the strings "0" and
     * "1". Any other value, such as 2, is neither saved nor unsaved, so every filtered query and
     * count here skips it.
     */
    @Expose
    @SerializedName("isAlreadySaved")
    private int isAlreadySaved;


    @Expose
    @SerializedName("location_type")
    private String locationType;

    @Expose
    @SerializedName("location_radius")
    private float locationRadius;

    @Expose
    @SerializedName("ucName")
    private String ucName;





    // empty constructor so that ORM works fine
    public Facility() {
    }

    // constructor to set values
    public Facility(int locationId, String locName) {
        // Only the id and name are set, so locTypeIdFk stays 0 and both labels show just locName.
        setLocationId(locationId);
        setLocName(locName);
    }

    /**
     * Serialization hook: writes the declared fields first, then the inherited Sugar id as a boxed
     * Long, which is null if no id was set.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(getId());
    }

    /**
     * Must read in the order writeObject wrote: default fields, then the Long id. The cast accepts
     * null, so a copy of an instance without an id also has none.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setId((Long) in.readObject());
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getLocTypeIdFk() {
        return locTypeIdFk;
    }

    public void setLocTypeIdFk(int locTypeIdFk) {
        this.locTypeIdFk = locTypeIdFk;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getLocLatLong() {
        return locLatLong;
    }

    public void setLocLatLong(String locLatLong) {
        this.locLatLong = locLatLong;
    }

    public String getLocStartLatLong() {
        return locStartLatLong;
    }

    public void setLocStartLatLong(String locStartLatLong) {
        this.locStartLatLong = locStartLatLong;
    }

    public String getLocEndLatLong() {
        return locEndLatLong;
    }

    public void setLocEndLatLong(String locEndLatLong) {
        this.locEndLatLong = locEndLatLong;
    }

    public String getLocArea() {
        return locArea;
    }

    public void setLocArea(String locArea) {
        this.locArea = locArea;
    }

    public int getLocDistrictIdFk() {
        return locDistrictIdFk;
    }

    public void setLocDistrictIdFk(int locDistrictIdFk) {
        this.locDistrictIdFk = locDistrictIdFk;
    }

    public int getLocZoneIdFk() {
        return locZoneIdFk;
    }

    public void setLocZoneIdFk(int locZoneIdFk) {
        this.locZoneIdFk = locZoneIdFk;
    }

    public int getLocMcIdFk() {
        return locMcIdFk;
    }

    public void setLocMcIdFk(int locMcIdFk) {
        this.locMcIdFk = locMcIdFk;
    }

    public int getLocUcIdFk() {
        return locUcIdFk;
    }

    public void setLocUcIdFk(int locUcIdFk) {
        this.locUcIdFk = locUcIdFk;
    }

    public int getLocStatus() {
        return locStatus;
    }

    public void setLocStatus(int locStatus) {
        this.locStatus = locStatus;
    }

    public String getAssignmentDate() {
        return assignmentDate;
    }

    public void setAssignmentDate(String assignmentDate) {
        this.assignmentDate = assignmentDate;
    }

    public String getMeaName() {
        return meaName;
    }

    public void setMeaName(String meaName) {
        this.meaName = meaName;
    }

    public String getMeaImei() {
        return meaImei;
    }

    public void setMeaImei(String meaImei) {
        this.meaImei = meaImei;
    }

    public String getLocDistrictName() {
        return locDistrictName;
    }

    public void setLocDistrictName(String locDistrictName) {
        this.locDistrictName = locDistrictName;
    }

    public String getLocUcName() {
        return locUcName;
    }

    public void setLocUcName(String locUcName) {
        this.locUcName = locUcName;
    }

    public String getLocZoneName() {
        return locZoneName;
    }

    public void setLocZoneName(String locZoneName) {
        this.locZoneName = locZoneName;
    }

    public int getAssignmentLocTypeIdFk() {
        return assignmentLocTypeIdFk;
    }

    public void setAssignmentLocTypeIdFk(int assignmentLocTypeIdFk) {
        this.assignmentLocTypeIdFk = assignmentLocTypeIdFk;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public int getMeaRank() {
        return meaRank;
    }

    public void setMeaRank(int meaRank) {
        this.meaRank = meaRank;
    }

    public String getMeaRemarks() {
        return meaRemarks;
    }

    public void setMeaRemarks(String meaRemarks) {
        this.meaRemarks = meaRemarks;
    }

    public int getSubmissionId() {
        return submissionId;
    }

    public void setSubmissionId(int submissionId) {
        this.submissionId = submissionId;
    }

    public String getActivityLocation() {
        return activityLocation;
    }

    public void setActivityLocation(String activityLocation) {
        this.activityLocation = activityLocation;
    }

    public int getIsAlreadySaved() {
        return isAlreadySaved;
    }

    public void setIsAlreadySaved(int isAlreadySaved) {
        this.isAlreadySaved = isAlreadySaved;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public float getLocationRadius() {
        return locationRadius;
    }

    public void setLocationRadius(float locationRadius) {
        this.locationRadius = locationRadius;
    }

    public String getUcName() {
        return ucName;
    }

    public void setUcName(String ucName) {
        this.ucName = ucName;
    }

    public int getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(int assignmentId) {
        this.assignmentId = assignmentId;
    }

    /// this name will be used in the drop down list
    @Override
    public String getViewLabel() {
        // Example: locTypeIdFk 3, locationId 12 and locName "Park" give "3-12 Park", while
        // locTypeIdFk 0 gives "Park". In the else branch a null locName becomes the text "null",
        // but the 0 branch returns null itself.
        if (getLocTypeIdFk() == 0) {
            return getLocName();
        }else{
            return getLocTypeIdFk()+"-"+getLocationId()+" "+getLocName() ;

        }
    }

    /**
     * Builds the same string by the same rule as getViewLabel, so a change to one label needs the
     * same change here to keep the two equal.
     */
    @Override
    public String getDropDownViewLabel() {
        if (getLocTypeIdFk() == 0) {
            return getLocName();
        }else{
            return getLocTypeIdFk()+"-"+getLocationId()+" "+getLocName() ;

        }
    }

    @Override
    public boolean isChecked() {
        // True only for exactly 1, the value that getSavedFacilities and getSavedFacilitiesCount
        // match.
        return (isAlreadySaved==1);
    }

    /**
     * Copies Sugar's List into a new ArrayList so the method can return that type; changing the
     * returned list changes no rows.
     */
    public static ArrayList<Facility> getAllFacilities(){
        return new ArrayList<Facility>(Facility.listAll(Facility.class));
    }

    public static ArrayList<Facility> getUnsavedFacilities(){
        // The where clauses name columns in the snake_case form Sugar ORM derives from field
        // names, so isAlreadySaved becomes is_already_saved. Renaming a field without editing
        // these strings breaks the query.
        return new ArrayList<Facility>(Facility.find(Facility.class, "is_already_saved=?", "0"));
    }

    public static ArrayList<Facility> getSavedFacilities(){
        return new ArrayList<Facility>(Facility.find(Facility.class, "is_already_saved=?", "1"));
    }

    /**
     * Counts in the database instead of loading rows, then narrows Sugar's long count to int.
     */
    public static int getSavedFacilitiesCount(){
        return (int)Facility.count(Facility.class, "is_already_saved=?", new String[]{"1"});
    }

    /**
     * Removes only unsaved rows whose district and zone both match, leaving saved rows of that
     * zone and all rows of other zones. The ids are bound to the ? placeholders as strings, so
     * district 4 and zone 9 become "4" and "9".
     */
    public static void deleteNonVisitedFacilitiesOfZone(int locDistrictIdFk, int locZoneIdFk){
        SugarRecord.deleteAll(Facility.class, "loc_district_id_fk=? and loc_zone_id_fk=? and is_already_saved=?", String.valueOf(locDistrictIdFk), String.valueOf(locZoneIdFk),"0");
    }

    /**
     * Uses the same where clause and arguments as deleteNonVisitedFacilitiesOfZone, so it returns
     * exactly the rows that call would delete, or an empty list when none match.
     */
    public static ArrayList<Facility> getNonVisitedFacilitiesOfZone(int locDistrictIdFk, int locZoneIdFk){
        return new ArrayList<Facility>(Facility.find(Facility.class, "loc_district_id_fk=? and loc_zone_id_fk=? and is_already_saved=?", String.valueOf(locDistrictIdFk), String.valueOf(locZoneIdFk),"0"));
    }

}
