/*
 * Gson target for the performance reply, with the same status, message and "data" layout as
 * FacilityAPIResponse but carrying a MeaPerformanceData.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MeaPerformanceAPIResponse {

    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private MeaPerformanceData meaPerformanceData;

    /**
     * The primitive status reads false when the key is absent. Passing null to setStatus throws
     * NullPointerException on unboxing.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MeaPerformanceData getMeaPerformanceData() {
        return meaPerformanceData;
    }

    public void setMeaPerformanceData(MeaPerformanceData meaPerformanceData) {
        this.meaPerformanceData = meaPerformanceData;
    }
}
