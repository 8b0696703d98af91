/*
 * Drives the real screens inside a Robolectric JVM, one after another. run resolves the launcher
 * intent and hands it to show, which builds that activity, lets the main looper settle, prints the
 * visible text, and renders the decor view to a PNG. When the word property is set, run then works
 * the first screen's spinner, search field and button. The intent that screen tried to start is
 * passed back through show, so the printout follows the same path a user's tap would.
 */
package com.melsavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, under Robolectric (see README: Run). With -Dword it picks
 * the direction (-Ddirection, a label of the spinner), types the word, taps search and starts the
 * screen that the search screen asks for. Each screen is printed and saved as target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Taking the launch intent from the package manager tests the manifest's launcher entry
        // rather than naming an activity class directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melsavio");
        Activity screen = show(launch);
        String word = System.getProperty("word");
        // Without the word property, only the first screen is shown and nothing is typed or
        // tapped.
        if (word == null) {
            return;
        }
        Spinner spinner = screen.findViewById(R.id.languages);
        for (int i = 0; i < spinner.getCount(); i++) {
            // If no label equals the direction property, or it is unset, the spinner keeps its
            // default item; the loop does not stop early, so with duplicate labels the last match
            // is selected.
            if (spinner.getItemAtPosition(i).toString().equals(System.getProperty("direction"))) {
                spinner.setSelection(i);
            }
        }
        // Runs pending main-thread work, such as the spinner's selection callback, before the
        // search is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.searchtext)).setText(word);
        screen.findViewById(R.id.searchbutton).performClick();
        // Null when the tap started nothing, for example with an empty word, and then no second
        // screen is shown.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
    }

    /** Starts the activity that the intent names, as the system would, and prints and saves it. */
    private static Activity show(Intent intent) throws Exception {
        // Maps the intent to the declared activity class; an intent that resolves to nothing makes
        // this throw a NullPointerException.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw. The class's native graphics mode is what lets draw put real pixels
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist or
        // FileOutputStream throws.
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
        return activity;
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree from the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty text views, edit fields and buttons included, print their text, while an empty
        // one prints nothing. An image button prints its content description in brackets, which
        // reads as "[null]" when none is set.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ImageButton) {
            System.out.println("[" + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
