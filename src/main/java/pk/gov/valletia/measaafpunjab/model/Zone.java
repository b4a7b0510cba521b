/*
 * Represents a zone with its id, name and owning district id, parsed from JSON and kept as a Sugar
 * ORM row. SpinnerInterface shows it in spinners using the zone name for both labels. The static
 * helpers load either every stored zone or only those of one district.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

import pk.gov.valletia.measaafpunjab.library.utils.SpinnerInterface;

public class Zone extends SugarRecord implements SpinnerInterface {

    @SerializedName("zone_id")
    @Expose
    private int zoneId;

    @SerializedName("zone_name")
    @Expose
    private String zoneName;

    /**
     * Sugar ORM stores this field in the column zone_district_id_fk, which is the column name the
     * query in getZonesOfCities filters on.
     */
    @SerializedName("zone_district_idFk")
    @Expose
    private int zoneDistrictIdFk;

    public Zone() {
    }

    public Zone(int id, String zoneName) {
        setZoneId(id);
        setZoneName(zoneName);
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getZoneDistrictIdFk() {
        return zoneDistrictIdFk;
    }

    public void setZoneDistrictIdFk(int zoneDistrictIdFk) {
        this.zoneDistrictIdFk = zoneDistrictIdFk;
    }

    public static ArrayList<Zone> getZonesOfCities(int districtId) {
        // Copies the query result into a new ArrayList. For example, districtId 7 runs the query
        // with the string argument "7", and no match gives an empty list.
        return new ArrayList<>(Zone.find(Zone.class, "zone_district_id_fk=?", String.valueOf(districtId)));
    }

    public static ArrayList<Zone> getAllZones() {
        return new ArrayList<>(Zone.listAll(Zone.class));
    }

    @Override
    public String getViewLabel() {
        return getZoneName();
    }

    @Override
    public String getDropDownViewLabel() {
        return getZoneName();
    }

    @Override
    public boolean isChecked() {
        // A zone never reports itself as checked to the spinner that displays it.
        return false;
    }
}
