/*
 * Answer option rows for survey questions, parsed by Gson and kept in a Sugar ORM table, with a
 * lookup that returns the options of one question.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.util.ArrayList;

public class SurveyQuestionsOption extends SugarRecord {

    @Expose
    @SerializedName("survey_quest_option_id")
    private int surveyQuestOptionId;

    @Expose
    @SerializedName("survey_quest_option_text")
    private String surveyQuestOptionText;

    /**
     * Holds the surveyQuestionId of the owning SurveyQuestion and is the only link between the two
     * tables.
     */
    @Expose
    @SerializedName("survey_question_idFk")
    private int surveyQuestionIdFk;

    public int getSurveyQuestOptionId() {
        return surveyQuestOptionId;
    }

    public void setSurveyQuestOptionId(int surveyQuestOptionId) {
        this.surveyQuestOptionId = surveyQuestOptionId;
    }

    public String getSurveyQuestOptionText() {
        return surveyQuestOptionText;
    }

    public void setSurveyQuestOptionText(String surveyQuestOptionText) {
        this.surveyQuestOptionText = surveyQuestOptionText;
    }

    public int getSurveyQuestionIdFk() {
        return surveyQuestionIdFk;
    }

    public void setSurveyQuestionIdFk(int surveyQuestionIdFk) {
        this.surveyQuestionIdFk = surveyQuestionIdFk;
    }

    /**
     * Binds the id as a string to survey_question_id_fk, Sugar's snake_case column name for
     * surveyQuestionIdFk. For example, question 5 is bound as "5" and yields only options stored
     * with that value, or an empty list.
     */
    public static ArrayList<SurveyQuestionsOption> getOptionsOfQuestion(int surveyQuestionIdFk){
        return new ArrayList<SurveyQuestionsOption>(SurveyQuestionsOption.find(SurveyQuestionsOption.class, "survey_question_id_fk=?", String.valueOf(surveyQuestionIdFk)));
    }
}
