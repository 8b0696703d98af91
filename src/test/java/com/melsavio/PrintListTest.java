/*
 * Exercises the list and entry screen against the dictionary database from the assets. search
 * works the search screen as a user would and builds PrintList from the intent that screen
 * started, so the handoff of direction and word is covered too. listed reads the _from column from
 * the list adapter's rows, and tapFirstWord opens the first row's entry. Results are checked
 * through toasts, the clipboard, started intents, and Robolectric's CloseGuard record of resources
 * that were never closed.
 */
package com.melsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrintListTest {

    /** Searches from the search screen as a user does and starts the screen that it asks for. */
    private PrintList search(int direction, String word) {
        // Built without an intent, unlike the launcher-based start in the search screen's tests.
        PolyDroidActivity main = Robolectric.buildActivity(PolyDroidActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.languages)).setSelection(direction);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.searchtext)).setText(word);
        main.findViewById(R.id.searchbutton).performClick();
        // An empty word would leave this null, so callers pass a non-empty word.
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PrintList.class, next).setup().get();
    }

    private static List<String> listed(PrintList list) {
        ListAdapter adapter = ((ListView) list.findViewById(R.id.contentlist)).getAdapter();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is cast to a Cursor, so the list must be cursor-backed and include
            // _from in its projection, as queryLike does with _id and _from.
            Cursor row = (Cursor) adapter.getItem(i);
            words.add(row.getString(row.getColumnIndex("_from")));
        }
        return words;
    }

    private static TextView tapFirstWord(PrintList list) {
        ListView words = list.findViewById(R.id.contentlist);
        // Lets the list lay out its rows; before that, getChildAt(0) would return null.
        shadowOf(Looper.getMainLooper()).idle();
        words.performItemClick(words.getChildAt(0), 0, words.getItemIdAtPosition(0));
        return list.findViewById(R.id.word);
    }

    private static void assertStartsSearchScreen(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is resolved instead of having its component read, so an intent aimed at the
        // search screen passes whichever way it names it.
        assertEquals(PolyDroidActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void prefixListsMatchingWordsInBothDirections() {
        // The expected lists hold only words that begin with the prefix, in _from order, matching
        // queryLike's sort. The lower-case results for "Gül" match the _from column being stored
        // in lower case.
        assertEquals(Arrays.asList("gül", "güllə"), listed(search(0, "Gül")));
        assertEquals(Arrays.asList("apple", "application", "apricot"), listed(search(1, "ap")));
    }

    @Test
    public void tappedWordShowsEntryAndLongPressCopiesIt() {
        TextView entry = tapFirstWord(search(1, "book"));
        assertEquals("book n. kitab", entry.getText().toString());
        // Characters 0 to 4 cover the headword "book", which should carry exactly one bold span
        // taken from the entry's HTML.
        StyleSpan[] bold = ((Spanned) entry.getText()).getSpans(0, 4, StyleSpan.class);
        assertEquals(1, bold.length);

        entry.performClick();
        // A plain tap only shows a hint toast, so just its opening words are compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Əgər Mətini köçürmək"));

        entry.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the entry's displayed text, without its markup.
        assertEquals("book n. kitab", clipboard.getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryLeavesNoDatabaseOrCursorOpen() {
        PrintList list = search(1, "book");
        tapFirstWord(list);
        // Android closes the managed cursors when the screen goes; Robolectric keeps them apart.
        for (Cursor managed : shadowOf(list).getManagedCursors()) {
            // Closing the managed cursors first keeps them out of the CloseGuard errors checked
            // below.
            managed.close();
        }
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            String opener = "";
            for (StackTraceElement line : open.getStackTrace()) {
                // Removing everything from "$" on makes frames in PrintList's inner and anonymous
                // classes count as PrintList, with one line per frame.
                opener += line.getClassName().replaceAll("\\$.*", "") + "." + line.getMethodName() + "\n";
            }
            // Fails only for resources that PrintList code opened during this test; leaks from
            // other classes or tests are ignored. The failure message names the resource.
            assertFalse(open.getMessage(), opener.contains("com.melsavio.PrintList.")
                    && opener.contains("entryLeavesNoDatabaseOrCursorOpen"));
        }
    }

    @Test
    public void noMatchShowsToastAndGoesBackToSearch() {
        // "xyz" has no match in the azen direction, so the screen shows a toast, restarts the
        // search screen and finishes.
        PrintList list = search(0, "xyz");
        assertEquals("Belə bir söz yoxdur :)", ShadowToast.getTextOfLatestToast());
        assertStartsSearchScreen(shadowOf(list).getNextStartedActivity());
        assertTrue(list.isFinishing());
    }

    @Test
    public void backAndHomeButtonsStartSearchScreen() {
        PrintList list = search(0, "al");
        list.findViewById(R.id.backbutton).performClick();
        assertStartsSearchScreen(shadowOf(list).getNextStartedActivity());
        assertTrue(list.isFinishing());

        // A second search is needed because the first list screen has already finished.
        PrintList word = search(0, "al");
        tapFirstWord(word);
        word.findViewById(R.id.home).performClick();
        assertStartsSearchScreen(shadowOf(word).getNextStartedActivity());
        assertTrue(word.isFinishing());
    }

    @Test
    public void createDataBaseLeavesExistingDatabaseAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes sure the copy exists so a row can be deleted from it directly.
        new DataBaseHelper(app).createDataBase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("dictionary.db").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        db.delete("azen", "_from = ?", new String[] { "alma" });
        db.close();

        // Only "almaz" is listed, so the search used the edited copy; if the file had been copied
        // again, "alma" would reappear.
        assertEquals(Arrays.asList("almaz"), listed(search(0, "alma")));
    }
}
