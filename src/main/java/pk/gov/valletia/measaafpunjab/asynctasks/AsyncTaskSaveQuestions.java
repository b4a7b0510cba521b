/*
 * Replaces every stored SurveyQuestion and SurveyQuestionsOption with those in a
 * QuestionAPIResponse on a background thread. It then signals the caller on the UI thread.
 */
package pk.gov.valletia.measaafpunjab.asynctasks;

import android.os.AsyncTask;

import com.orm.SugarRecord;

import pk.gov.valletia.measaafpunjab.model.QuestionAPIResponse;
import pk.gov.valletia.measaafpunjab.model.SurveyQuestion;
import pk.gov.valletia.measaafpunjab.model.SurveyQuestionsOption;

public class AsyncTaskSaveQuestions extends AsyncTask<Void, Void, Void> {
    private QuestionAPIResponse questionData;
    private OnFacilityDataLoaded onDataLoaded;

    public AsyncTaskSaveQuestions(QuestionAPIResponse questionData, OnFacilityDataLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
        this.questionData = questionData;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Both tables are cleared before either save, so no question or option from an earlier
        // sync remains. Each deleteAll and saveInTx is a separate step, not one shared
        // transaction.
        SugarRecord.deleteAll(SurveyQuestion.class);
        SugarRecord.deleteAll(SurveyQuestionsOption.class);
        SugarRecord.saveInTx(questionData.getQuestionData().getSurveyQuestions());
        SugarRecord.saveInTx(questionData.getQuestionData().getSurveyQuestionsOptions());
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Called on the UI thread only after both saves in doInBackground have returned.
        onDataLoaded.onDataLoaded();
    }

    public interface OnFacilityDataLoaded {
        void onDataLoaded();
    }
}
