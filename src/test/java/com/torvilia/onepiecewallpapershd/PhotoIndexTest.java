/*
 * Runs each test once per gallery id in Screens.GALLERIES. The first test checks a gallery's
 * title, its grid's column count and that every thumbnail shows its asset. The second taps a
 * thumbnail, then follows the detail screen and its Up back to the gallery.
 */
package com.torvilia.onepiecewallpapershd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoIndexTest {
    @Parameters(name = "Gallery{0}")
    public static List<String> galleries() {
        return Arrays.asList(Screens.GALLERIES);
    }

    private final String gallery;

    public PhotoIndexTest(String gallery) {
        this.gallery = gallery;
    }

    @Test
    public void showsTitleAndThumbnailsInAGrid() throws Exception {
        Activity activity = Screens.open(gallery);

        // The expected title comes from the string resource named after the gallery id, such as
        // Gallery165190_activity_title.
        assertEquals(activity.getString(activity.getResources().getIdentifier("Gallery" + gallery + "_activity_title", "string", activity.getPackageName())), activity.getTitle().toString());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The 320 px wide test screen: a third of its shorter side is 106 px, 3.02 columns, rounded up to 4.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] thumbnails = Screens.array(activity, "Gallery" + gallery + "_photo_index_files");
        // Expects one laid-out child per thumbnail, so the whole grid must fit on the test screen.
        assertEquals(thumbnails.length, recycler.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Compares pixels with the decoded asset, so a thumbnail from another file, or no
            // bitmap at all, fails.
            assertTrue("thumbnail " + i, Screens.shows(thumbnail, activity, Screens.folder(gallery) + thumbnails[i]));
        }
    }

    @Test
    public void tapOnTheSecondThumbnailOpensTheSecondPhotoWithUpBack() throws Exception {
        Activity activity = Screens.open(gallery);
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Each gallery's detail screen is its class name with _Content appended, such as
        // Gallery165190_Content.
        assertEquals(activity.getClass().getName() + "_Content", started.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        // When the photo isn't cached, the detail screen decodes it on AsyncTask's serial
        // executor; this waits for that decode and runs onPostExecute on the main looper.
        Screens.finishImageLoads();

        assertEquals(activity.getTitle(), detail.getTitle());
        // Position 1 of photo_files is the photo that the second thumbnail opens.
        String photo = Screens.array(activity, "Gallery" + gallery + "_photo_files")[1];
        assertTrue(Screens.shows(detail.findViewById(R.id.photo), detail, Screens.folder(gallery) + photo));

        shadowOf(detail).clickMenuItem(android.R.id.home);
        // Up from the detail screen starts the gallery it came from, which is the parent its
        // manifest entry names.
        assertEquals(activity.getClass().getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
