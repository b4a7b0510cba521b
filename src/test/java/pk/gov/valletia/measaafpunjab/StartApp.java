/*
 * Runs the app as the launcher would and prints the text of whatever screen it ends on, as a look
 * at the app rather than a check.
 */
package pk.gov.valletia.measaafpunjab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The README's start command (not a test): starts the app from the launcher that
 * AndroidManifest.xml declares, on a device set up as a phone, against the API stand-in, follows
 * the activities it starts until it settles, and prints the screen it reached.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // A fix is given first so screens that need a location can go on.
        giveFix(31.5204, 74.3587, 10f);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // Each round builds the named activity and follows the start it requests; an implicit
        // intent with no component, or no intent at all, ends the walk.
        while (intent != null && intent.getComponent() != null) {
            current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            // For up to 3 seconds of wall time the main looper is advanced 50 ms at a time, with
            // short real sleeps so background work can post back; the wait ends early once an
            // activity start is queued.
            long quietUntil = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < quietUntil && shadowOf(current).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            // Taking the queued intent both consumes it and decides whether another round runs.
            intent = shadowOf(current).getNextStartedActivity();
        }
        StringBuilder screen = new StringBuilder("Screen: " + current.getClass().getSimpleName() + "\n");
        texts(current.getWindow().getDecorView(), screen);
        // A dialog still showing over the final screen is printed after it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            screen.append("Dialog:\n");
            texts(dialog.getWindow().getDecorView(), screen);
        }
        System.out.println(screen);
    }

    /**
     * Walks the view tree depth first, skipping hidden views along with their children. A TextView
     * with no text falls back to its hint, and EditText entries are printed in brackets so input
     * fields stand out.
     */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) out.append(view instanceof EditText ? "  [" + text + "]\n" : "  " + text + "\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
