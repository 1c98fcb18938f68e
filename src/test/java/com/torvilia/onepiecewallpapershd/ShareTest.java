/*
 * For each gallery, long-presses the first and third thumbnails and picks Share. It checks the
 * chooser, the ACTION_SEND intent inside it and its stream URI, then reads that URI back through
 * the content resolver and FileAssetProvider.
 */
package com.torvilia.onepiecewallpapershd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

/** "Share" from a gallery's long-press menu, read back through the asset provider. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {
    /**
     * Stream URIs are this prefix followed by the asset path, so the provider sees the asset path
     * after a leading slash.
     */
    private static final String AUTHORITY = "content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/";
    /**
     * Group id of the Share item in the long-press menu; Screens.pick also checks that the item id
     * equals the position.
     */
    private static final int SHARE = 3;

    @Parameters(name = "Gallery{0}")
    public static List<String> galleries() {
        return Arrays.asList(Screens.GALLERIES);
    }

    private final String gallery;

    public ShareTest(String gallery) {
        this.gallery = gallery;
    }

    @Test
    public void sharesEachPhotoAsAStreamTheReceiverCanRead() throws Exception {
        Activity activity = Screens.open(gallery);
        String[] photos = Screens.array(activity, "Gallery" + gallery + "_photo_files");
        for (int position : new int[] {0, 2}) {
            assertTrue(Screens.pick(activity, position, SHARE));

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            String asset = Screens.folder(gallery) + photos[position];
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // For position 0 of Gallery165190, the URI ends in
            // Gallery165190/gallery_841547_681005_165190/ followed by the first photo_files name.
            assertEquals(Uri.parse(AUTHORITY + asset), stream);

            ContentResolver resolver = activity.getContentResolver();
            // Byte equality shows that the provider serves the asset itself rather than a
            // re-encoded image.
            assertArrayEquals(Screens.bytes(activity.getAssets().open(asset)), Screens.bytes(resolver.openInputStream(stream)));
            // The provider derives this type from the file extension, apart from the type the send
            // intent declares.
            assertEquals("image/png", resolver.getType(stream));
        }
    }
}
