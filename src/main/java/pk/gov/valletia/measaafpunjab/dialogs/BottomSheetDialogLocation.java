/*
 * Shows a bottom sheet that offers two actions for one facility. Each button passes the stored
 * Facility to the registered OnLocationBottomSheet and then closes the sheet. Callers create the
 * sheet with getInstance, then call setFacility and setOnLocationBottomSheet, then show it. The
 * listener must be set before a button is tapped, because the click handlers call it with no null
 * check. onDismiss only hands off to the superclass.
 */
package pk.gov.valletia.measaafpunjab.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import pk.gov.valletia.measaafpunjab.R;
import pk.gov.valletia.measaafpunjab.model.Facility;

public class BottomSheetDialogLocation extends BottomSheetDialogFragment
{
	private OnLocationBottomSheet onLocationBottomSheet;
	private Facility facility;

	public static BottomSheetDialogLocation getInstance()
	{
		return new BottomSheetDialogLocation();
	}

	public OnLocationBottomSheet getOnLocationBottomSheet()
	{
		return onLocationBottomSheet;
	}

	public void setOnLocationBottomSheet(OnLocationBottomSheet onLocationBottomSheet)
	{
		this.onLocationBottomSheet = onLocationBottomSheet;
	}

	public Facility getFacility()
	{
		return facility;
	}

	public void setFacility(Facility facility)
	{
		this.facility = facility;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View            view        = inflater.inflate(R.layout.bottom_sheet_location, container, false);
		Button          btnLocation = view.findViewById(R.id.btn_goto_location);
		Button          btnScoreCard = view.findViewById(R.id.btn_scorecard);

		// The callback runs before dismiss(), so the host gets the facility while the sheet is
		// still attached. Both buttons keep this order.
		btnLocation.setOnClickListener(clickedView ->
		{
			onLocationBottomSheet.onGotoLocation(facility);
			dismiss();
		});

		btnScoreCard.setOnClickListener(clickedView ->
		{
			onLocationBottomSheet.onScoreCard(facility);
			dismiss();
		});

		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
	}

	/**
	 * The host implements this to learn which action was chosen. Both methods receive the same
	 * object given to setFacility, which stays null if the setter was never called.
	 */
	public interface OnLocationBottomSheet
	{
		void onGotoLocation(Facility facility);
		void onScoreCard(Facility facility);
	}
}
