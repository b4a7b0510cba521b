/*
 * Payload under "data" in the performance reply, holding the search_date string and the list of
 * MeaPerformance entries.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MeaPerformanceData {

    @Expose
    @SerializedName("search_date")
    private String searchDate;
    /**
     * Starts null and stays null if the reply has no mea_performances key, so callers test for
     * null before iterating.
     */
    @Expose
    @SerializedName("mea_performances")
    private ArrayList<MeaPerformance> meaPerformances = null;

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public ArrayList<MeaPerformance> getMeaPerformances() {
        return meaPerformances;
    }

    public void setMeaPerformances(ArrayList<MeaPerformance> meaPerformances) {
        this.meaPerformances = meaPerformances;
    }
}
