/*
 * Survey question rows, parsed by Gson and kept in a Sugar ORM table. Options are found separately
 * by matching SurveyQuestionsOption.surveyQuestionIdFk to surveyQuestionId.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

public class SurveyQuestion extends SugarRecord {

    @Expose
    @SerializedName("survey_question_id")
    private int surveyQuestionId;

    @Expose
    @SerializedName("survey_question_text")
    private String surveyQuestionText;



    public int getSurveyQuestionId() {
        return surveyQuestionId;
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public String getSurveyQuestionText() {
        return surveyQuestionText;
    }

    public void setSurveyQuestionText(String surveyQuestionText) {
        this.surveyQuestionText = surveyQuestionText;
    }

    /**
     * Returns every stored question as a new ArrayList, empty when none exist, with no filter by
     * id.
     */
    public static ArrayList<SurveyQuestion> getAllQuestions(){
        return new ArrayList<SurveyQuestion>(SurveyQuestion.listAll(SurveyQuestion.class));
    }
}
