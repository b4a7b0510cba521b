/*
 * A lazily created singleton whose methods each build and show an AlertDialog in one call. Every
 * method takes a Context, a title, a message, click listeners and one boolean. That boolean
 * decides both whether the back key cancels the dialog and whether a tap outside does. Labels come
 * from the yes/no string resources, from literal "OK"/"Cancel" text, or from strings the caller
 * passes. A BadTokenException thrown while showing is caught and only printed, so a caller gets no
 * sign that the dialog failed to appear.
 */
package pk.gov.valletia.measaafpunjab.library.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import pk.gov.valletia.measaafpunjab.R;

public class AlertDialogs
{

	/**
	 * Stays null until the first getInstance call and is then reused. The class holds no other
	 * fields, so every caller shares an instance with no per-dialog state.
	 */
	private static AlertDialogs instance = null;

	/**
	 * A private constructor, so getInstance is the only way to get an object.
	 */
	private AlertDialogs()
	{
    }

	/***
	 * @return shared instance of AlertDialogs
	 */
	public static AlertDialogs getInstance()
	{
		// On the first call the field is null, so the else branch creates the object. Every later
		// call returns that same object.
		if (instance != null)
		{

			return instance;
		}
		else
		{
			instance = new AlertDialogs();
		}

		return instance;
	}


	// ----------------------------------------------------------------------------------------

	public void showDialogYesNo(Context context, String title, String message, DialogInterface.OnClickListener yesClickListener, DialogInterface.OnClickListener noClickListener, boolean canceledOnTouchOutside)
	{
		try
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			// One flag drives both cancel settings. With false, the dialog closes only through its
			// buttons. With true, the back key or a tap outside also closes it, and no button
			// listener is called in that case.
			alertDialog.setCancelable(canceledOnTouchOutside);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			// The Yes/No labels are resolved from string resources, so they follow the app's
			// locale.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.yes), yesClickListener);
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.no), noClickListener);
			alertDialog.show();
		}
		catch (WindowManager.BadTokenException ex)
		{
			// show() throws this when the Context's window token is invalid, for example after an
			// Activity has finished. The exception is only logged.
			ex.printStackTrace();
		}
	}

	/**
	 * Shows three buttons whose labels and listeners the caller supplies. The platform decides
	 * where each button sits, not the order of the setButton calls.
	 */
	public void showDialogPosNegNeutral(Context context, String title, String message, String positiveButton, DialogInterface.OnClickListener positiveOnClickListener, String negativeButton, DialogInterface.OnClickListener negativeOnClickListener, String neutralButton, DialogInterface.OnClickListener neutralOnClickListener, boolean canceledOnTouchOutside)
	{
		try
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(canceledOnTouchOutside);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, positiveOnClickListener);
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, negativeOnClickListener);
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButton, neutralOnClickListener);
			alertDialog.show();
		}
		catch (WindowManager.BadTokenException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Shows two buttons whose positive and negative labels and listeners the caller supplies.
	 */
	public void showDialogPosNeg(Context context, String title, String message, String positiveButton, DialogInterface.OnClickListener positiveOnClickListener, String negativeButton, DialogInterface.OnClickListener negativeOnClickListener, boolean canceledOnTouchOutside)
	{
		try
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(canceledOnTouchOutside);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, positiveOnClickListener);
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, negativeOnClickListener);
			alertDialog.show();
		}
		catch (WindowManager.BadTokenException ex)
		{
			ex.printStackTrace();
		}
	}

	public void showDialogOK(Context context, String title, String message, DialogInterface.OnClickListener OkClickListener, boolean canceledOnTouchOutside)
	{
		try
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(canceledOnTouchOutside);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			// The literal "OK" label is not a resource, so it is never translated.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", OkClickListener);
			alertDialog.show();
		}
		catch (WindowManager.BadTokenException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Shows OK and Cancel with literal labels. Each label calls its own listener.
	 */
	public void showDialogOKCancel(Context context, String title, String message, DialogInterface.OnClickListener OkClickListener, DialogInterface.OnClickListener cancelClickListener, boolean canceledOnTouchOutside)
	{
		try
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setCancelable(canceledOnTouchOutside);
			alertDialog.setTitle(title);
			alertDialog.setMessage(message);
			alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", OkClickListener);
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", cancelClickListener);
			alertDialog.show();
		}
		catch (WindowManager.BadTokenException ex)
		{
			ex.printStackTrace();
		}
	}

}
