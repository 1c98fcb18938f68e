/*
 * Checks, under Robolectric, that opening a content URI which names no existing asset through the
 * app's content resolver fails with FileNotFoundException instead of returning a stream.
 */
package com.torvilia.onepiecewallpapershd.provider;

import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test
    public void aUriNamingNoAssetIsNotFound() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/Gallery165190/gallery_841547_681005_165190/missing.png");

        // The call sits in the lambda so assertThrows can catch the checked exception, which this
        // test method does not declare.
        assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
    }
}
