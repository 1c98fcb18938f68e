/*
 * Covers "set as wallpaper" for each gallery, on positions 0 and 2 of its photo_files. With the
 * storage permission, the gallery copies the photo to a pictures folder, records it in MediaStore
 * and starts an ATTACH_DATA chooser. Without the permission it requests it, first showing a
 * rationale dialog where the rationale flag is set. Where no chooser can start, it sets the bitmap
 * through WallpaperManager and toasts on the next wallpaper change. The helpers check the chooser
 * and the copy, and play the system's side of a permission request.
 */
package com.torvilia.onepiecewallpapershd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

/** "Set as wallpaper" from a gallery's long-press menu, on its first and third photo. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Group id of the set-as-wallpaper item in the long-press menu.
     */
    private static final int WALLPAPER = 1;

    @Parameters(name = "Gallery{0}")
    public static List<String> galleries() {
        return Arrays.asList(Screens.GALLERIES);
    }

    private final String gallery;

    public WallpaperTest(String gallery) {
        this.gallery = gallery;
    }

    /**
     * Asset path of the photo at the position; for position 2 that is folder(gallery) followed by
     * the third photo_files name.
     */
    private String photo(Activity activity, int position) {
        return Screens.folder(gallery) + Screens.array(activity, "Gallery" + gallery + "_photo_files")[position];
    }

    /** Checks the chooser the gallery started, and that the copy it names holds the photo. */
    private void assertChooserFor(Activity activity, int position, String copyName) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with the two grants checks that both flags are set while ignoring any others.
        assertEquals(grants, setAs.getFlags() & grants);

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "One Piece Wallpapers HD/" + copyName);
        assertArrayEquals(Screens.bytes(activity.getAssets().open(photo(activity, position))), Screens.bytes(new FileInputStream(copy)));
        Uri row = setAs.getData();
        // The data URI is a MediaStore row: everything before its last slash, which is the row id,
        // must be the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), row.toString().substring(0, row.toString().lastIndexOf('/')));
        List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        // The newest insert must point at the copy, so the chooser's row is the one just written.
        assertEquals(copy.getAbsolutePath(), inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    /** Checks that the gallery asked the system for the storage permission with code 2. */
    private static Intent requested(Activity activity) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The gallery must use request code 2; answer later returns the result against the same
        // started intent.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        return asked;
    }

    /** Delivers the system's answer to the request; null results stand for an interrupted one. */
    private static void answer(Activity activity, Intent asked, int[] results) {
        // Granting on the application first makes a later permission check pass, as it would after
        // a real grant.
        if (results != null && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        Intent data = results == null ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // An interrupted request comes back as RESULT_CANCELED with no data intent.
        shadowOf(activity).receiveResult(asked, results == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    @Test
    public void withPermissionCopiesEachPhotoUnderAFreeNameAndStartsTheChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity activity = Screens.open(gallery);

        assertTrue(Screens.pick(activity, 0, WALLPAPER));
        // The first copy takes wallpaper.png; the second finds that name taken and gets
        // wallpaper1.png, so the earlier copy stays intact.
        assertChooserFor(activity, 0, "wallpaper.png");
        assertTrue(Screens.pick(activity, 2, WALLPAPER));
        assertChooserFor(activity, 2, "wallpaper1.png");
    }

    @Test
    public void withoutPermissionRequestsItAndGoesOnOnlyWhenGranted() throws Exception {
        Activity activity = Screens.open(gallery);
        for (int position : new int[] {0, 2}) {
            assertTrue(Screens.pick(activity, position, WALLPAPER));
            // Position 0 is denied and position 2 is interrupted; in neither case may the gallery
            // copy or start anything.
            answer(activity, requested(activity), position == 0 ? new int[] {PackageManager.PERMISSION_DENIED} : null);
            assertNull(shadowOf(activity).getNextStartedActivity());

            assertTrue(Screens.pick(activity, position, WALLPAPER));
            answer(activity, requested(activity), new int[] {PackageManager.PERMISSION_GRANTED});
            // Position 2's copy is wallpaper1.png because the copy from position 0 remains in the
            // folder.
            assertChooserFor(activity, position, position == 0 ? "wallpaper.png" : "wallpaper1.png");
            // Withdrawn so that the next round again starts without the permission.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() throws Exception {
        Activity activity = Screens.open(gallery);
        // Makes the gallery show its rationale dialog before it asks.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        assertTrue(Screens.pick(activity, 0, WALLPAPER));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the dialog without any permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        assertTrue(Screens.pick(activity, 2, WALLPAPER));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(activity, requested(activity), new int[] {PackageManager.PERMISSION_GRANTED});
        // The name is wallpaper.png because no copy was made earlier in this test.
        assertChooserFor(activity, 2, "wallpaper.png");
    }

    @Test
    public void withNoChooserSetsThePhotoDirectlyAndToastsOnTheNextChange() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checks on, starting an activity that nothing resolves fails, so the
        // chooser can't start and the gallery sets the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Screens.open(gallery);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        activity.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change with no pending set shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        for (int position : new int[] {0, 2}) {
            assertTrue(Screens.pick(activity, position, WALLPAPER));
            // The system wallpaper bitmap must already equal the decoded photo when pick returns.
            assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).sameAs(Screens.asset(activity, photo(activity, position))));
            activity.sendBroadcast(changed);
            activity.sendBroadcast(changed);
            shadowOf(Looper.getMainLooper()).idle();
            // Two broadcasts after each set give only one toast, so the count reaches 1 after
            // position 0 and 2 after position 2.
            assertEquals(position == 0 ? 1 : 2, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }
}
