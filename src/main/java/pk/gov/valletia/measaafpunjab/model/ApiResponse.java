package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// to catch the status and message that every save API answers with
public class ApiResponse {

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
