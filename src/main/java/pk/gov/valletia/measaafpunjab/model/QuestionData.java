/*
 * Gson target holding survey questions and their options as two separate lists. An option points
 * to its question through surveyQuestionIdFk, which SurveyQuestionsOption.getOptionsOfQuestion
 * filters on.
 */
package pk.gov.valletia.measaafpunjab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionData {

    /**
     * Both lists start null and stay null when their key is missing from the JSON.
     */
    @Expose
    @SerializedName("survey_questions")
    private List<SurveyQuestion> surveyQuestions = null;

    @Expose
    @SerializedName("survey_questions_options")
    private List<SurveyQuestionsOption> surveyQuestionsOptions = null;

    public List<SurveyQuestion> getSurveyQuestions() {
        return surveyQuestions;
    }

    public void setSurveyQuestions(List<SurveyQuestion> surveyQuestions) {
        this.surveyQuestions = surveyQuestions;
    }

    public List<SurveyQuestionsOption> getSurveyQuestionsOptions() {
        return surveyQuestionsOptions;
    }

    public void setSurveyQuestionsOptions(List<SurveyQuestionsOption> surveyQuestionsOptions) {
        this.surveyQuestionsOptions = surveyQuestionsOptions;
    }
}
