/*
 * Replaces locally stored sync data with a FacilityAPIResponse on a background thread, then
 * notifies the caller on the UI thread. The user record is replaced first because the PMO check
 * reads it back from the database. Problems, cities, zones, union councils and facility types are
 * deleted and re-saved from the response. Facilities are replaced only for non-PMO users, and any
 * facility whose assignment id appears in a stored ScoreCard entry is flagged before saving.
 * Finally, the response's date sets are turned into a display range and stored in preferences
 * under "date_range".
 */
package pk.gov.valletia.measaafpunjab.asynctasks;

import android.os.AsyncTask;

import com.orm.SugarRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.measaafpunjab.library.utils.AppPreference;
import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.model.City;
import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.FacilityAPIResponse;
import pk.gov.valletia.measaafpunjab.model.FacilityType;
import pk.gov.valletia.measaafpunjab.model.Problem;
import pk.gov.valletia.measaafpunjab.model.UnionCouncil;
import pk.gov.valletia.measaafpunjab.model.UnsentData;
import pk.gov.valletia.measaafpunjab.model.UserInfo;
import pk.gov.valletia.measaafpunjab.model.Zone;

public class AsyncTaskSaveFacilities extends AsyncTask<Void, Void, Void> {
    private FacilityAPIResponse syncData;
    private OnFacilityDataLoaded onDataLoaded;

    public AsyncTaskSaveFacilities(FacilityAPIResponse syncData, OnFacilityDataLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
        this.syncData = syncData;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Deleting all UserInfo rows before saving leaves exactly the newly received user for
        // UserInfo.first to find below.
        SugarRecord.deleteAll(UserInfo.class);
        SugarRecord.save(syncData.getFacilityData().getUserInfo());
        SugarRecord.deleteAll(Problem.class);
        SugarRecord.deleteAll(City.class);
        SugarRecord.deleteAll(Zone.class);
        SugarRecord.deleteAll(UnionCouncil.class);
        SugarRecord.deleteAll(FacilityType.class);

        // This reads the user just saved. For a PMO user, the stored facilities are left as they
        // are.
        if (!UserInfo.first(UserInfo.class).isPmo()) {
            SugarRecord.deleteAll(Facility.class);
            // The copy holds the same Facility objects as the response. Flags set through it
            // therefore appear when the response's list is saved below.
            ArrayList<Facility> facilities = new ArrayList<>(syncData.getFacilityData().getFacilities());
            ArrayList<UnsentData> unsentDataArrayList = new ArrayList<>(UnsentData.find(UnsentData.class, "form_type=?", "ScoreCard"));

            // Mark facilities whose score card is already stored locally
            for (int i = 0; i < unsentDataArrayList.size(); i++) {

                int assignmentID;
                try {
                    // Each ScoreCard JSON must contain an integer "assignment_id". If parsing
                    // fails, only that entry is skipped and the loop goes on.
                    assignmentID = new JSONObject(unsentDataArrayList.get(i).getJson()).getInt("assignment_id");
                    for (int j = 0; j < facilities.size(); j++){
                        // Only the first facility with a matching assignment id is flagged,
                        // because of the break.
                        if (facilities.get(j).getAssignmentId() == assignmentID) {
                            facilities.get(j).setIsAlreadySaved(1);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // saveInTx writes the whole facility list, including the flags set above, in one
            // transaction.
            SugarRecord.saveInTx(syncData.getFacilityData().getFacilities());
        }
        SugarRecord.saveInTx(syncData.getFacilityData().getProblems());
        SugarRecord.saveInTx(syncData.getFacilityData().getFacilityTypes());
        SugarRecord.saveInTx(syncData.getFacilityData().getUserInfo().getEmpCities());
        SugarRecord.saveInTx(syncData.getFacilityData().getUserInfo().getEmpZones());
        SugarRecord.saveInTx(syncData.getFacilityData().getUserInfo().getEmpUnionCouncils());
        String fromDate, toDate;
        String date = "";
        if (syncData != null) {
            // The first date is always the start. With three dates the third is the end and the
            // middle one is ignored; with two, the second is the end; with one, there is no end.
            // Each date is reformatted from yyyy-MM-dd to "MMM d, yyyy", and the two are joined
            // with "-" and no spaces. With zero or more than three dates, date stays empty.
            if (syncData.getFacilityData().getDateSets().size() == 3) {
                fromDate = Constants.changeFormat("yyyy-MM-dd","MMM d, yyyy",syncData.getFacilityData().getDateSets().get(0));
                toDate = Constants.changeFormat("yyyy-MM-dd","MMM d, yyyy",syncData.getFacilityData().getDateSets().get(2));
                date = fromDate + "-" + toDate;
            } else if (syncData.getFacilityData().getDateSets().size() == 2) {
                fromDate = Constants.changeFormat("yyyy-MM-dd","MMM d, yyyy",syncData.getFacilityData().getDateSets().get(0));
                toDate = Constants.changeFormat("yyyy-MM-dd","MMM d, yyyy",syncData.getFacilityData().getDateSets().get(1));
                date = fromDate + "-" + toDate;
            } else if (syncData.getFacilityData().getDateSets().size() == 1) {
                fromDate = Constants.changeFormat("yyyy-MM-dd","MMM d, yyyy",syncData.getFacilityData().getDateSets().get(0));
                date = fromDate;
            }

            // The value is written even when empty, replacing any earlier range.
            AppPreference.getInstance().put("date_range", date);
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread after doInBackground returns, so the caller can read the saved
        // data immediately.
        onDataLoaded.onDataLoaded();
    }

    public interface OnFacilityDataLoaded {
        void onDataLoaded();
    }
}
