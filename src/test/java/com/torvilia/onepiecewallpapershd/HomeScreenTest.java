/*
 * Checks the home screen under Robolectric: it lists nine galleries titled Gallery 1 to Gallery 9,
 * a tap starts the matching gallery, and Up in a gallery starts home and finishes the gallery.
 */
package com.torvilia.onepiecewallpapershd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void listsTheNineGalleriesByTitleAndOpensTheTappedOne() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.getListView();

        assertEquals(9, list.getCount());
        for (int i = 0; i < 9; i++) {
            assertEquals("Gallery " + (i + 1), list.getItemAtPosition(i));
        }

        // Row 3 is the fourth entry of activity_000_classes, which the test expects to be
        // Gallery168421, titled Gallery 4.
        shadowOf(list).performItemClick(3);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Gallery168421.class.getName(), started.getComponent().getClassName());
        // Built from the started intent, so the gallery runs just as the tap would open it.
        Gallery168421 gallery = Robolectric.buildActivity(Gallery168421.class, started).setup().get();
        assertEquals("Gallery 4", gallery.getTitle().toString());
    }

    @Test
    public void upFromAGalleryReturnsToTheHomeScreen() {
        Gallery170559 gallery = Robolectric.buildActivity(Gallery170559.class).setup().get();

        assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(gallery).clickMenuItem(android.R.id.home);

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Up finishes the gallery after starting home, so the gallery doesn't stay behind it in
        // the task.
        assertTrue(gallery.isFinishing());
    }
}
