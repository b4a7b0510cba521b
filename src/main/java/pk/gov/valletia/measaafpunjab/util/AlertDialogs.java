package pk.gov.valletia.measaafpunjab.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Show alert dialogs.
 *  This class is a singleton class, one object will be created only and can only
 *  be accessible using getInstance method.
 *
 * <p>
 * <B>How to use:</B><br>
 * AlertDialogs does not hold any context; the context is passed as parameter
 * into the methods
 * <b>Example</b>
 * <pre>
 * {@code AlertDialogs.getInstance()
 * .showDialogOKCancel(activity, "Exit",
 * "Are you sure you want to exit?",
 * (dialog, which) -> {
 * try {
 * dialog.dismiss();
 * activity.finish();
 * } catch (Exception e) {
 * e.printStackTrace();
 * }
 * }
 * ,(dialog, which) ->{
 * try {
 * dialog.dismiss();
 * } catch (Exception e) {
 *      e.printStackTrace();
 * }
 * },
 * false);
 * }
 * </pre>
 *
 * <p>should call getInstance to get the object then call respective
 *          methods
 */

public class AlertDialogs {
    /**
     * Holds no context or other state, so one shared instance serves every caller.
     */
    private static AlertDialogs instance;

    private AlertDialogs() {
    }

    public static AlertDialogs getInstance() {
        if (instance == null) {
            instance = new AlertDialogs();
        }
        return instance;
    }

    /**
     * A null Title gives a dialog without a title. BadTokenException, thrown when the context's
     * window is no longer valid, is caught and logged, so the dialog is just not shown.
     */
    public void showDialogYesNo(Context context, String Title, String Message,
                                OnDialogClickListener yesClickListener, OnDialogClickListener noClickListener,
                                boolean isCancelable) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (Title != null) {
                builder.setTitle(Title);
            }
            builder.setMessage(Message);
            builder.setPositiveButton("Yes", yesClickListener);
            builder.setNegativeButton("No", noClickListener);
            builder.setCancelable(isCancelable);
            builder.create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single OK button. A null listener still closes the dialog when OK is tapped.
     */
    public void showDialogOK(Context context, String Title, String Message,
                             OnDialogClickListener okClickListener, boolean isCancelable) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (Title != null) {
                builder.setTitle(Title);
            }
            builder.setMessage(Message);
            builder.setPositiveButton("OK", okClickListener);
            builder.setCancelable(isCancelable);
            builder.create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Buttons are placed by their negative or positive role, not by the order of these calls.
     */
    public void showDialogOKCancel(Context context, String Title, String Message,
                                   OnDialogClickListener okClickListener, OnDialogClickListener cancelClickListener,
                                   boolean isCancelable) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (Title != null) {
                builder.setTitle(Title);
            }
            builder.setMessage(Message);
            builder.setNegativeButton("Cancel", cancelClickListener);
            builder.setPositiveButton("OK", okClickListener);

            builder.setCancelable(isCancelable);
            builder.create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the framework android.app.AlertDialog instead of the AppCompat one, so the context
     * needs no AppCompat theme.
     */
    public void showDialogOKv4(Context context, String Title, String Message, OnDialogClickListener okClickListener, boolean isCancelable) {
        try {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            if (Title != null) {
                builder.setTitle(Title);
            }
            builder.setMessage(Message);
            builder.setPositiveButton("OK", okClickListener);
            builder.setCancelable(isCancelable);
            builder.create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds no methods. Callers pass lambdas typed as this interface, and a plain
     * DialogInterface.OnClickListener variable does not fit these parameters.
     */
    public interface OnDialogClickListener extends DialogInterface.OnClickListener {

    }

}
