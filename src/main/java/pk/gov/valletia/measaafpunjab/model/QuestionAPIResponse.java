/*
 * Holds the status, message and question payload that Gson reads from the survey questions API's
 * JSON.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// to catch the complete response from the survey questions API
public class QuestionAPIResponse {

    @Expose
    @SerializedName("status")
    private boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private QuestionData questionData;

    /**
     * Boxes the primitive field, so the result is never null; a reply without a status reads as
     * false.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public QuestionData getQuestionData() {
        return questionData;
    }
}
