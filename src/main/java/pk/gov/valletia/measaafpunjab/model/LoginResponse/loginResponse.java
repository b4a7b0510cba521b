package pk.gov.valletia.measaafpunjab.model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// to catch the response of the login API: the MEAs the user logs in for
public class loginResponse {

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private List<MEAData> meaData = null;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<MEAData> getMEAData() {
        return meaData;
    }
}
