/*
 * Refreshes the stored facilities of one city and zone from a FacilityAPIResponse on a background
 * thread. It then hands the zone's facilities, as read by Facility.getNonVisitedFacilitiesOfZone,
 * to the caller on the UI thread. The stored data changes only when the response holds at least
 * one facility. In that case deleteNonVisitedFacilitiesOfZone runs first. Facilities whose
 * assignment id matches a stored ScoreCard entry are flagged as already saved, and then the
 * response's facilities are saved.
 */
package pk.gov.valletia.measaafpunjab.asynctasks;

import android.os.AsyncTask;

import com.orm.SugarRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.measaafpunjab.model.Facility;
import pk.gov.valletia.measaafpunjab.model.FacilityAPIResponse;
import pk.gov.valletia.measaafpunjab.model.UnsentData;

public class AsyncTaskSavePmoFacilities extends AsyncTask<Void, Void, Void> {
    private FacilityAPIResponse syncData;
    private OnFacilityDataLoaded onDataLoaded;
    private int cityId, zoneId;

    public AsyncTaskSavePmoFacilities(FacilityAPIResponse syncData, int cityId, int zoneId,OnFacilityDataLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
        this.syncData = syncData;
        this.cityId = cityId;
        this.zoneId = zoneId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A null response, a null facility list or an empty facility list skips the delete and
        // save. The callback still fires with whatever is stored for the zone.
        if (syncData != null
                && syncData.getFacilityData().getFacilities() != null
                && syncData.getFacilityData().getFacilities().size() > 0) {
            // The delete runs before the save so the new facilities are not mixed with the rows
            // this call removes.
            Facility.deleteNonVisitedFacilitiesOfZone(cityId,zoneId);
            ArrayList<Facility> facilities = new ArrayList<>(syncData.getFacilityData().getFacilities());
            ArrayList<UnsentData> unsentDataArrayList = new ArrayList<>(UnsentData.find(UnsentData.class, "form_type=?", "ScoreCard"));

            // Mark facilities whose score card is already stored locally
            for (int i = 0; i < unsentDataArrayList.size(); i++) {

                int assignmentID;
                try {
                    // Each ScoreCard JSON must hold an integer "assignment_id". An entry that
                    // fails to parse is skipped.
                    assignmentID = new JSONObject(unsentDataArrayList.get(i).getJson()).getInt("assignment_id");
                    for (int j = 0; j < facilities.size(); j++){
                        if (facilities.get(j).getAssignmentId() == assignmentID) {
                            facilities.get(j).setIsAlreadySaved(1);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The flags set through the copied list live on the same Facility objects, so they are
            // saved here in one transaction.
            SugarRecord.saveInTx(syncData.getFacilityData().getFacilities());
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The facility query runs here on the UI thread, after the background save has finished.
        onDataLoaded.onDataLoaded(Facility.getNonVisitedFacilitiesOfZone(cityId,zoneId));
    }

    public interface OnFacilityDataLoaded {
        void onDataLoaded(ArrayList<Facility> facilities);
    }
}
