/*
 * Gson target for a whole facility API reply, made of a status flag, a message and the payload
 * under the "data" key.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// to catch the complete response from Facility API
public class FacilityAPIResponse {

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private FacilityData facilityData;

    /**
     * status is a primitive, so a reply without that key reads as false. setStatus must not get
     * null, since unboxing null throws NullPointerException.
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

    public FacilityData getFacilityData() {
        return facilityData;
    }

    public void setFacilityData(FacilityData facilityData) {
        this.facilityData = facilityData;
    }
}
