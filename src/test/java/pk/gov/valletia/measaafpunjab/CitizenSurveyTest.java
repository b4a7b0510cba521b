/*
 * Drives the citizen survey screen through a logged-in MEA session. open() logs in, supplies a
 * location fix and taps the user-dependent card, and fill() answers every question so each test
 * starts from a complete form and then changes it. The tests check what the submitted record holds
 * on the test server, how answers hide and clear their follow-up questions, and that validation
 * reports only the first gap. They also check that the daily count stored in AppPreference blocks
 * submission once it reaches the limit.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;

public class CitizenSurveyTest extends AppTestBase {

    /**
     * The fix is given before the card is tapped, so the survey screen opens with a location
     * already reported.
     */
    private ActivityCitizenSurvey open() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        giveFix(31.5204, 74.3587, 10f);
        click(main.linearLayoutUserDependent);
        return next(main, ActivityCitizenSurvey.class);
    }

    /** Answers every question, taking the branches that show the most follow-ups. */
    static void fill(ActivityCitizenSurvey survey) {
        // filledSurveyReachesTheServer expects spinner positions 1, 4 and 6 to come out as the
        // three q1_options strings, in this order.
        survey.spinnerRank1.setSelection(1);
        survey.spinnerRank2.setSelection(4);
        survey.spinnerRank3.setSelection(6);
        survey.radioGroupOption2.check(R.id.rb_question2_2);
        // The sixth answer to question 3 is the one that takes free text, so the text set on the
        // next line becomes the only q3_options entry.
        survey.radioGroupOption3.check(R.id.rb_question3_6);
        survey.editTextOtherQuestion3.setText("Bins are broken");
        survey.radioGroupOption4.check(R.id.rb_question4_1);
        survey.radioGroupOption5a.check(R.id.rb_question5a_1);
        survey.radioGroupOption5b.check(R.id.rb_question5b_1);
        survey.radioGroupOption5c.check(R.id.rb_question5c_1);
        // Answering no to the fee and yes to a private collector opens the private follow-up,
        // which is answered next so that citizen_private_yes is filled.
        survey.radioGroupPayFee.check(R.id.rb_pay_fee_no);
        survey.radioGroupPayPrivate.check(R.id.rb_pay_private_yes);
        survey.radioGroupPayPrivateYes.check(R.id.rb_pay_private_yes_2);
        survey.editTextName.setText("Bilal Ahmed");
        survey.radioGroupAge.check(R.id.rb_age_1);
        survey.radioGroupGender.check(R.id.rb_gender_1);
        survey.radioGroupStatus.check(R.id.rb_status_1);
        survey.editTextPhone.setText("03001234567");
    }

    @Test
    public void filledSurveyReachesTheServer() {
        ActivityCitizenSurvey survey = open();
        // The counter shows 0 against a limit of 2 before anything is sent; dailySurveyLimitIsKept
        // relies on the same limit.
        assertEquals("Surveys today: 0/2", survey.textViewSurveyCount.getText().toString());
        fill(survey);
        click(survey.buttonSubmit);
        // Sending is asynchronous; the screen finishing is the sign that the server answered.
        waitFor("survey sent", survey::isFinishing);

        JsonObject sent = server.records("save_survey").get(0);
        assertEquals("Bilal Ahmed", sent.get("citizen_name").getAsString());
        JsonObject questions = sent.getAsJsonObject("questions");
        // toString on a JsonArray gives compact JSON, so this matches the exact spelling and order
        // of the ranked services.
        assertEquals("[\"Water Supply\",\"Solid Waste Management\",\"Others\"]", questions.get("q1_options").toString());
        assertEquals("[\"Bins are broken\"]", questions.get("q3_options").toString());
        assertEquals("[\"Complained again\"]", questions.get("q5c_options").toString());
        assertEquals("Pays private collector", sent.get("citizen_private").getAsString());
        assertEquals("More than Rs. 100", sent.get("citizen_private_yes").getAsString());
        // The stored daily count moves from 0 to 1 only after a successful send.
        assertEquals(1, AppPreference.getInstance().getInt("today_survey_count", 0));
    }

    @Test
    public void answersShowHideAndClearTheirFollowUps() {
        ActivityCitizenSurvey survey = open();
        fill(survey);
        // Choosing the first answer to question 2 hides question 3 and also clears its checked
        // answer, so a stale answer cannot be sent.
        survey.radioGroupOption2.check(R.id.rb_question2_1);
        assertEquals(View.GONE, survey.relativeLayoutQuestion3.getVisibility());
        assertEquals(-1, survey.radioGroupOption3.getCheckedRadioButtonId());

        // Question 5 is a chain: the fourth answer of 5b hides 5c, and the second answer of 5a
        // hides 5b and clears it.
        survey.radioGroupOption5b.check(R.id.rb_question5b_4);
        assertEquals(View.GONE, survey.relativeLayoutQuestion5c.getVisibility());
        survey.radioGroupOption5a.check(R.id.rb_question5a_2);
        assertEquals(View.GONE, survey.relativeLayoutQuestion5b.getVisibility());
        assertEquals(-1, survey.radioGroupOption5b.getCheckedRadioButtonId());

        // Switching the fee to yes swaps the two follow-up blocks, clears the private collector
        // answer and hides its follow-up.
        survey.radioGroupPayFee.check(R.id.rb_pay_fee_yes);
        assertEquals(View.VISIBLE, survey.linearLayoutPayFeeYes.getVisibility());
        assertEquals(View.GONE, survey.linearLayoutPayFeeNo.getVisibility());
        assertEquals(-1, survey.radioGroupPayPrivate.getCheckedRadioButtonId());
        assertEquals(View.GONE, survey.linearLayoutPrivateYes.getVisibility());

        // The fee amount in the newly shown block is still empty, so the first submit stops with a
        // toast; the second, after it is answered, goes through.
        click(survey.buttonSubmit);
        assertEquals("Select how much fee paid", toast());
        survey.radioGroupPayFeeYes.check(R.id.rb_pay_fee_yes_1);
        click(survey.buttonSubmit);
        waitFor("survey sent", survey::isFinishing);
        JsonObject sent = server.records("save_survey").get(0);
        // Hidden answers are sent differently: the private follow-up becomes an empty string,
        // while the cleared questions have no key at all.
        assertEquals("", sent.get("citizen_private_yes").getAsString());
        assertFalse(sent.getAsJsonObject("questions").has("q3_options") || sent.getAsJsonObject("questions").has("q5b_options"));
    }

    @Test
    public void validationStopsAtTheFirstMissingAnswer() {
        ActivityCitizenSurvey survey = open();
        // An empty form fails on the first check, which is the ranking.
        click(survey.buttonSubmit);
        assertEquals("Please rank three services", toast());
        fill(survey);
        // Both question 4 and the name are emptied, but only the earlier one, question 4, is
        // reported, and nothing reaches the server.
        survey.radioGroupOption4.clearCheck();
        survey.editTextName.setText("");
        click(survey.buttonSubmit);
        assertEquals("Please answer question 4", toast());
        assertTrue(server.records("save_survey").isEmpty());
    }

    @Test
    public void dailySurveyLimitIsKept() {
        ActivityCitizenSurvey survey = open();
        // The count is raised to the limit of 2 after the screen opened, so the limit is checked
        // when Submit is tapped.
        AppPreference.getInstance().put("today_survey_count", 2);
        fill(survey);
        click(survey.buttonSubmit);
        assertEquals("You have reached today's limit of citizen surveys.", dialogMessage());
        assertTrue(server.records("save_survey").isEmpty());
    }
}
