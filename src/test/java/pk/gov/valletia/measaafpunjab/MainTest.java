/*
 * Exercises the home screen for three roles. logIn returns ActivityMain, and the tests read the
 * navigation drawer header through header(), tap the cards and check which activity starts next.
 * The role decides what the user-dependent card opens (the citizen survey for an MEA, performance
 * for a PMO) and whether the cards open at all. Sync and logout are checked against the local
 * tables and the test server.
 */
package pk.gov.valletia.measaafpunjab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pk.gov.valletia.measaafpunjab.model.City;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.UnsentData;
import pk.gov.valletia.measaafpunjab.model.UserInfo;
import pk.gov.valletia.measaafpunjab.model.Zone;

public class MainTest extends AppTestBase {

    /**
     * Gives null for a hidden view, so a test can assert that a line such as the zones line is not
     * shown, rather than comparing empty text.
     */
    private static String header(ActivityMain main, int id) {
        TextView view = main.navigationView.getHeaderView(0).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void homeShowsTheMeaAndOpensTheCards() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // Header lines carry their label prefix; a PMO with two cities gets them joined by a comma
        // with no space.
        assertEquals("Name: Ali Raza", header(main, R.id.tv_name));
        assertEquals("IMEI: " + MEA_IMEI, header(main, R.id.tv_imei));
        assertEquals("Cities: Lahore", header(main, R.id.tv_city));
        assertEquals("Zones: Gulberg", header(main, R.id.tv_zone));
        assertEquals("Version 4.0", main.textViewVersion.getText().toString());
        assertEquals("Citizen Survey", main.textViewUserDependent.getText().toString());

        // Each click records a started intent and getNextStartedActivity takes them in order, so
        // each assertion checks the card that was just clicked.
        click(main.linearLayoutRoster);
        assertEquals(ActivityRosterTab.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.linearLayoutUserDependent);
        assertEquals(ActivityCitizenSurvey.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.linearLayoutUnassigned);
        assertEquals(ActivityUnassignedLocations.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.linearLayoutTagFacility);
        assertEquals(ActivityTagFacility.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pmoSeesPerformanceCardAndNoZones() {
        ActivityMain main = logIn(PMO_CNIC, PMO_PASSWORD, PMO_IMEI);
        assertEquals("Cities: Lahore,Kasur", header(main, R.id.tv_city));
        assertNull(header(main, R.id.tv_zone));
        assertEquals("MEA Performance", main.textViewUserDependent.getText().toString());
        click(main.linearLayoutUserDependent);
        assertEquals(ActivityMeaPerformance.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ucMeaRoleIsBarredFromRosterUserCardAndTagging() {
        // This account's role may open only the unassigned locations card.
        ActivityMain main = logIn("35202-4567890-4", "ucm123", "867530900000031");
        for (View card : new View[]{main.linearLayoutRoster, main.linearLayoutUserDependent, main.linearLayoutTagFacility}) {
            // Toasts are reset on each pass so toast() reads this card's message, not the previous
            // card's.
            ShadowToast.reset();
            click(card);
            assertEquals("This option is not available", toast());
            // Null shows that the blocked card started nothing.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        click(main.linearLayoutUnassigned);
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void syncDownloadsFacilitiesThenQuestionsAgain() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // Emptying the facilities first proves that the three found afterwards came from the sync.
        Facility.deleteAll(Facility.class);
        click(main.findViewById(R.id.tab_sync));
        // The progress dialog stays up while the sync runs and hides after the downloads, which
        // end with the questions toast.
        assertTrue(main.progressDialog.isShowing());
        waitFor("sync", () -> !main.progressDialog.isShowing());
        assertEquals(3, Facility.getAllFacilities().size());
        assertEquals("Questions downloaded", toast());
    }

    @Test
    public void syncWithoutServerShowsConnectionError() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // With the server stopped, the sync request fails and the connection message appears once
        // the dialog closes.
        server.stop();
        click(main.findViewById(R.id.tab_sync));
        waitFor("sync error", () -> !main.progressDialog.isShowing());
        assertEquals("Try again when you are connected to the internet.", dialogMessage());
    }

    @Test
    public void logoutClearsEverythingAndOpensLogin() {
        ActivityMain main = logIn(MEA_CNIC, MEA_PASSWORD, MEA_IMEI);
        // An unsent record is saved so the test can see that logout deletes pending data too.
        new UnsentData("{}", "now", "ScoreCard", null, "url").save();
        click(main.navigationView.getHeaderView(0).findViewById(R.id.rl_logout));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(loggedIn());
        // Summing the row counts of all five tables checks that every one of them is empty in a
        // single assertion.
        assertEquals(0, Facility.count(Facility.class) + City.count(City.class) + Zone.count(Zone.class)
                + UserInfo.count(UserInfo.class) + UnsentData.count(UnsentData.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
