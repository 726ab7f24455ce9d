/*
 * Checks that the package's launch intent resolves to MainActivity and that each home-screen
 * button, found by its exact text, starts its own activity. The same launch intent feeds the
 * assertion and starts the activity, so the test takes the path a launcher would.
 */
package com.jaltenor.shivay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void launcherOpensHomeAndEachButtonItsScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaltenor.shivay");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        String[][] buttons = {{"Status", StatusListActivity.class.getName()},
                {"Video", VideoListActivity.class.getName()},
                {"More Apps", ShowMoreAppActivity.class.getName()}};
        for (String[] button : buttons) {
            findButton(home.getWindow().getDecorView(), button[0]).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass of the
            // loop sees only the start caused by its own click.
            assertEquals(button[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    static Button findButton(View view, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // findViewsWithText matches case-insensitively and by containment, so the exact
            // compare and the Button check keep a search for "Status" from returning some other
            // view whose text only contains that word.
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
