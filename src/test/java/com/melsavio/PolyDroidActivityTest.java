/*
 * Checks the search screen's behaviour. Each test builds a fresh screen from the launcher intent
 * through start, acts on its views, and then reads the outcome from Robolectric shadows: the next
 * started intent, the latest toast or dialog, and isFinishing. Because start goes through the
 * package manager, every test also confirms that the launcher entry names PolyDroidActivity.
 */
package com.melsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolyDroidActivityTest {

    private PolyDroidActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melsavio");
        assertEquals(PolyDroidActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(PolyDroidActivity.class, launch).setup().get();
    }

    @Test
    public void letterButtonsAppendTheirLetters() {
        PolyDroidActivity activity = start();
        EditText search = activity.findViewById(R.id.searchtext);
        // Starting from "g" shows that the letter buttons append to the field rather than replace
        // its text.
        search.setText("g");
        int[] buttons = { R.id.herif1, R.id.herif2, R.id.herif3, R.id.herif4, R.id.herif5,
                R.id.herif6, R.id.herif7 };
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        // The expected string is "g" followed by one letter from each button, in the order herif1
        // to herif7.
        assertEquals("gəçğıöşü", search.getText().toString());
    }

    @Test
    public void searchSendsDirectionAndWordToPrintList() {
        PolyDroidActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.languages);
        // Position 1 is expected to map to the enaz table, as the TABLE_FROM_SPINNER extra below
        // confirms.
        spinner.setSelection(1);
        // Lets the selection callback run before the search tap reads the chosen direction.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.searchtext)).setText("Book");
        activity.findViewById(R.id.searchbutton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintList.class.getName(), next.getComponent().getClassName());
        assertEquals("enaz", next.getStringExtra("TABLE_FROM_SPINNER"));
        // The word is passed on exactly as typed, capital B included, so this screen does not fold
        // its case.
        assertEquals("Book", next.getStringExtra("SearchEditTextIntent"));
        // The search screen finishes itself once it has started the list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptySearchOnlyShowsToast() {
        PolyDroidActivity activity = start();
        // With the field left empty, the tap only shows a toast: nothing is started and the screen
        // stays open.
        activity.findViewById(R.id.searchbutton).performClick();
        assertEquals("Write Something", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyAsksBeforeQuitting() {
        PolyDroidActivity activity = start();
        // Only a key-down event is sent, and the quit dialog must appear without finishing the
        // screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the positive button's click posted before the finish is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuShowsInfoStartsHelpAndExits() {
        PolyDroidActivity activity = start();
        // The popup is never shown; it only supplies an empty Menu for onCreateOptionsMenu to
        // fill.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.languages)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals("Info", menu.findItem(R.id.info).getTitle().toString());
        assertEquals("Help", menu.findItem(R.id.help).getTitle().toString());
        assertEquals("Exit", menu.findItem(R.id.exit).getTitle().toString());

        activity.onOptionsItemSelected(menu.findItem(R.id.info));
        // Info shows a toast that carries a custom view with no plain text, so the test identifies
        // it by its root view id.
        assertEquals(R.id.relativeLayout1, ShadowToast.getLatestToast().getView().getId());

        activity.onOptionsItemSelected(menu.findItem(R.id.help));
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        Help screen = Robolectric.buildActivity(Help.class, help).setup().get();
        // This assumes the help layout is a ScrollView whose first child is the TextView holding
        // the instructions.
        ScrollView page = (ScrollView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("Long-press the entry"));
        assertFalse(activity.isFinishing());

        // Exit is tested last because it finishes the activity, which the earlier steps assert has
        // not yet happened.
        activity.onOptionsItemSelected(menu.findItem(R.id.exit));
        assertTrue(activity.isFinishing());
    }
}
