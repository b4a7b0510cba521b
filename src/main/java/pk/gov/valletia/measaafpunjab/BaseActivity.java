/*
 * Shared base for screens. Each subclass passes its layout to the constructor, and onCreate sets
 * it, binds the annotated views, starts the Sugar ORM context and loads the current UserInfo into
 * a field subclasses can read. onResume checks each time the screen returns whether automatic time
 * is off, and if so shows a blocking dialog that opens the date settings.
 */
package pk.gov.valletia.measaafpunjab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.orm.SugarContext;

import pk.gov.valletia.measaafpunjab.library.utils.Constants;
import pk.gov.valletia.measaafpunjab.model.UserInfo;

public abstract class BaseActivity extends AppCompatActivity {

    private int mLayoutId;
    protected Context context;
    protected UserInfo userInfo;

    protected BaseActivity(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(mLayoutId);
        // Must follow setContentView, since binding looks views up in the window's content.
        ButterKnife.bind(this);
        SugarContext.init(this);
        userInfo = UserInfo.getUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume so the prompt appears again when the user comes back from settings.
        if (Constants.isAutomaticFlagOff(this)) {
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Please enable Auto Time in the clock settings.");
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Enable", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    startActivity(intent);
                });
                alertDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

}
