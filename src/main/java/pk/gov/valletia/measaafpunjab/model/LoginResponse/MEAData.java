/*
 * Holds one MEA id and name pair. Gson fills it from the mea_id and mea_name keys, and its
 * SugarRecord base lets it be stored as a table row.
 */
package pk.gov.valletia.measaafpunjab.model.LoginResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

/**
 * Contains mea ids and their names
 */
public class MEAData extends SugarRecord {

    @SerializedName("mea_id")
    @Expose
    private String meaId;

    @SerializedName("mea_name")
    @Expose
    private String meaName;

    public String getMeaId() {
        return meaId;
    }

    public void setMeaId(String meaId) {
        this.meaId = meaId;
    }

    public String getMeaName() {
        return meaName;
    }

    public void setMeaName(String meaName) {
        this.meaName = meaName;
    }
}
