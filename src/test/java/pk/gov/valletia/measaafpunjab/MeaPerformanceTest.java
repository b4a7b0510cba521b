/*
 * Checks the PMO's performance screen, which loads per-MEA submission counts from the test server
 * for a date. open() logs in as a PMO and taps the user-dependent card, and row() reads one list
 * row. The tests cover today's counts, a picked date with no submissions, and a failed request.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MeaPerformanceTest extends AppTestBase {

    private ActivityMeaPerformance open() {
        ActivityMain main = logIn(PMO_CNIC, PMO_PASSWORD, PMO_IMEI);
        click(main.linearLayoutUserDependent);
        return next(main, ActivityMeaPerformance.class);
    }

    /**
     * RecyclerView creates child views only after layout, so the list is measured and laid out at
     * a fixed size first. The five column texts are then joined with '|' in column order: serial,
     * name, city and zone, facility count, survey count.
     */
    private static String row(ActivityMeaPerformance screen, int position) {
        screen.recyclerViewPerformance.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.recyclerViewPerformance.layout(0, 0, 1000, 2000);
        View row = screen.recyclerViewPerformance.getChildAt(position);
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.tv_sr_no, R.id.tv_mea_name, R.id.tv_mea_city_zone, R.id.tv_facility_count, R.id.tv_survey_count}) {
            texts.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void todaysRowsCountWhatMeasSent() throws Exception {
        // Two score cards and one survey sent from other phones show in the first row as 2/5 and
        // 1/5; an MEA who sent nothing shows 0/5 for both.
        scoreCardFromAnotherPhone(9001);
        scoreCardFromAnotherPhone(9002);
        sendFromAnotherPhone("save_survey", "\"questions\":{},\"citizen_name\":\"Bilal\"");
        ActivityMeaPerformance screen = open();
        waitFor("rows", () -> screen.linearLayoutDetail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals(3, screen.recyclerViewPerformance.getAdapter().getItemCount());
        assertEquals("1|Ali Raza|Lahore,Gulberg|2/5|1/5|", row(screen, 0));
        assertEquals("2|Hina Akbar|Lahore,Model Town|0/5|0/5|", row(screen, 1));
    }

    @Test
    public void pickedDateWithNothingShowsNoData() throws Exception {
        scoreCardFromAnotherPhone(9001);
        ActivityMeaPerformance screen = open();
        waitFor("rows", () -> screen.linearLayoutDetail.getVisibility() == View.VISIBLE);
        click(screen.textViewDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 selects the first month; the label and the
        // no-data message then spell the same day in two formats.
        picker.updateDate(2026, 0, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Jan, 05 2026", screen.textViewDate.getText().toString());
        // A date with no submissions hides the detail list and shows the no-data text, plus a
        // dialog naming the date.
        waitFor("no data", () -> screen.textViewNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.linearLayoutDetail.getVisibility());
        assertEquals("No submissions on 2026-01-05", dialogMessage());
    }

    @Test
    public void networkErrorShowsNoData() {
        ActivityMain main = logIn(PMO_CNIC, PMO_PASSWORD, PMO_IMEI);
        // Stopping the server before the screen opens makes its first load fail, which gives the
        // same no-data view and the connection message.
        server.stop();
        click(main.linearLayoutUserDependent);
        ActivityMeaPerformance screen = next(main, ActivityMeaPerformance.class);
        waitFor("no data", () -> screen.textViewNoData.getVisibility() == View.VISIBLE);
        assertEquals("Try again when you are connected to the internet.", dialogMessage());
    }
}
