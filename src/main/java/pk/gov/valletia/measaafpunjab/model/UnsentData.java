/*
 * Stores one pending submission as a Sugar ORM row: the request body as JSON text, a timestamp, a
 * form type, an optional Base64 image string and the target URL. AppConstants.createUnsentObject
 * builds and saves these rows. isSent reads 0 on a new row because the five-argument constructor
 * leaves it unset.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.orm.SugarRecord;

public class UnsentData extends SugarRecord {
    /**
     * The sent state is an int flag, not a boolean. Nothing in the constructors sets it, so it
     * stays 0 until setIsSent is called.
     */
    private int isSent;
    private String json, dateTime, formType, imageArray, url;

    /**
     * Sugar ORM needs a no-argument constructor to rebuild rows read back from the database.
     */
    public UnsentData() {
    }

    public UnsentData(String json, String dateTime, String formType, String imageArray, String url) {
        this.json = json;
        this.dateTime = dateTime;
        this.formType = formType;
        this.imageArray = imageArray;
        this.url = url;
    }

    public int getIsSent() {
        return isSent;
    }

    public void setIsSent(int isSent) {
        this.isSent = isSent;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getImageArray() {
        return imageArray;
    }

    public void setImageArray(String imageArray) {
        this.imageArray = imageArray;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
