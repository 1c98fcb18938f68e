/*
 * Shows the bundled image assets as square thumbnails in a grid and lets the user open a detail
 * screen, share an image or set it as wallpaper from a long-press menu. The nested Adapter reads
 * asset names from one string array and loads thumbnails through ImageCache, and its view holders
 * call back into the activity through ItemClickListener. Setting a wallpaper needs write-storage
 * permission, so the chosen position is kept in pendingPosition until the permission result
 * arrives. The image is then copied to the public Pictures folder, looked up or inserted in the
 * media store, and offered to a "set as" chooser, with WallpaperManager as a direct fallback. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast on the
 * wallpaper-changed broadcast, but only while wallpaperPending is set.
 */
package com.torvilia.onepiecewallpapershd;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery168409 extends AndromoActivity implements ItemClickListener {
    /**
     * Static so that the static nested view holder can read it when it decides whether to attach a
     * context menu and add the share item.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once, when the class loads, from FeatureFlags. It gates the wallpaper menu item,
     * the wallpaper case of onContextItemSelected and all of applyWallpaper.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static AndromoActivity.ActivityParentChecker parentChecker = new AndromoActivity.ActivityParentChecker();
    Adapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before a wallpaper permission request. The rationale dialog's listener reads it,
     * and onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position waiting to become a wallpaper. It must outlive the permission dialog so
     * that onRequestPermissionsResult can still apply the right image.
     */
    private int pendingPosition;
    int activityId = -1;
    private int savedIndex = -1;
    /**
     * True only between starting a direct WallpaperManager.setStream call and either its failure
     * or the receiver's success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Edge length in pixels of each square thumbnail. It is derived from the display size in
     * onCreate and passed to the Adapter.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;  //1 - grid, 0 - list

    private Uri prepareImageUri(int index, boolean isWallpaper) {
        String assetPath = getPhotoPath(index);
        if (assetPath != "") {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String assetName = sourceUri.getLastPathSegment();
                // The extension runs from the last dot to the end, so "b.png" gives ".png".
                String extension = assetName.substring(assetName.lastIndexOf("."));
                String fileName = assetName;
                if (isWallpaper) {
                    fileName = "wallpaper";
                    if (assetName == null || "".equals(assetName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = assetName.substring(assetName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    if (assetName == null || "".equals(assetName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File targetDir;
                // From API 8 the platform's public Pictures directory is used. Older versions
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece Wallpapers HD");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "One Piece Wallpapers HD");
                }

                // Creates the folder, with any missing parents, the first time an image is saved.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                String parentPath = targetDir.getAbsolutePath();
                String targetFilePath = null;
                if (parentPath != null) {
                    targetFilePath = buildUniqueFileUri(parentPath, fileName, extension);
                }

                Uri targetUri = null;
                File targetFile = null;

                if (targetFilePath != null) {
                    targetUri = Uri.parse(targetFilePath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // When the copy fails, the partly written file is deleted and a toast is
                        // shown, but targetUri is still returned to the caller.
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetDescriptor, targetFile);
                        // The scan request lets the media store index the new file, and
                        // applyWallpaper later looks the file up there by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return targetUri;
            }
        }
        return null;
    }

    /**
     * Builds a file:// URI in the given directory for a file that does not exist yet,
     * appending a counter to the file name when needed.
     * @param parentPath Absolute path of the parent directory
     * @param fileName File name, without extension
     * @param extension File extension, including the dot character
     * @return file:// URI of the unused file
     */
    private static String buildUniqueFileUri(String parentPath, String fileName, String extension) {
        String tempFileName = fileName + extension;
        File tempFile = new File(parentPath, tempFileName);

        // The counter is appended only when a name is taken. With wallpaper.jpg and wallpaper1.jpg
        // present, the loop stops at wallpaper2.jpg.
        int counter = 0;
        while (tempFile.exists()) {
            counter++;
            tempFileName = fileName + counter + extension;
            tempFile = new File(parentPath, tempFileName);
        }

        return "file://" + parentPath + File.separator + tempFileName;
    }

    private static void copyAssetToFile(final AssetFileDescriptor assetDescriptor, final File targetFile) throws IOException {
        /**
         * Copies the asset file to an external file.
         * @param assetDescriptor File descriptor of the asset to copy.
         * @param targetFile Target file.
         *
         */
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            // Copies in 8 KB chunks and writes only the bytes actually read in each pass, so the
            // last short chunk is not padded.
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(assetDescriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            int length;
            while ((length = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Rethrown after logging so that prepareImageUri can delete the target file and show
            // its failure toast.
            throw ex;
        } finally {
            // Closing the buffered output stream flushes its last buffered bytes to disk, so the
            // file is complete only once this block has run.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path under the gallery folder, using the photo_files
     * array. Positions are matched by index against the photo_index_files array that the Adapter
     * lists, so the two arrays must line up. An empty entry gives "", and an entry "p.jpg" gives
     * "Gallery168409/gallery_841547_681005_168409/p.jpg".
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery168409_photo_files);
        String photoUrl = "";

        if (!"".equals(photoFiles[index])) {
            photoUrl = "Gallery168409/gallery_841547_681005_168409/" + photoFiles[index];
        }

        return photoUrl;
    }

    /**
     * Sets the image at the given position as wallpaper. It does nothing when wallpaperEnabled is
     * false.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            // On API 9 and later, or when WallpaperHelper reports chooser support, the copied file
            // is offered to a chooser. Otherwise the asset is streamed straight into
            // WallpaperManager in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                if (wallpaperEnabled) {
                    String photoUrl = getPhotoPath(index);

                    if (photoUrl != "") {
                        // wallpaperEnabled is true here, so the copy is always named "wallpaper"
                        // with the asset's extension.
                        Uri imageUri = prepareImageUri(index, wallpaperEnabled);
                        File imageFile = new File(imageUri.getPath());
                        String imagePath = imageFile.getAbsolutePath();

                        ContentResolver resolver = getContentResolver();
                        String[] columns = new String[]{ MediaStore.Images.Media._ID };
                        String[] paths = new String[]{imagePath};
                        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_data=? ", paths, null);

                        int id;
                        Uri photoUri = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                            photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (photoUri != null) {
                            // ACTION_ATTACH_DATA with an image type lists the apps that can use
                            // the picture, such as a wallpaper setter. The read and write grants
                            // let the chosen app open the content URI.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException ex) {
                                // Reached when no activity can handle the chooser.
                                // WallpaperHelper's fallback is used first, if it has one.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    // No app can handle the chooser: set the wallpaper directly from the asset
                                    try {
                                        if (photoUrl != "") {
                                            try {
                                                // Set before setStream so that the WALLPAPER_CHANGED
                                                // broadcast caused by the call finds the flag and
                                                // shows the success toast.
                                                wallpaperPending = true;
                                                InputStream assetStream = getResources().getAssets().open(photoUrl);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(assetStream);
                                                } finally {
                                                    assetStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex2) {
                                                // Cleared on failure so that a later wallpaper
                                                // change from elsewhere does not show a success
                                                // toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException nullEx) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path: the asset stream goes to WallpaperManager with no copy on storage
                // and no chooser. Success is reported through the receiver.
                String photoUrl = getPhotoPath(index);
                if (photoUrl != "") {
                    try {
                        wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(photoUrl);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        } finally {
                            assetStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex3) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, loaded by class name, with the position in the "index_position"
     * extra. CLEAR_TOP brings an existing instance to the front instead of stacking a new one. If
     * the class cannot be found, the tap does nothing.
     */
    @Override
    public final void openPhotoDetail(int index) {
        String detailClassName = "com.torvilia.onepiecewallpapershd.Gallery168409_Content";

        try {
            Class<?> detailClass = Class.forName(detailClassName);
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    /**
     * Supplies the screen title from the Gallery168409_activity_title string.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery168409_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Returns the class names from the activity_000_classes array resource.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Uses the shared static checker with the "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the thumbnail context menu. The item id carries the adapter position, and the group
     * picks the action. Group 2 does nothing, and any other group, or NO_POSITION, is passed to
     * the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // The item id is the adapter position set in onCreateContextMenu.
        int index = item.getItemId();
        if (index != RecyclerView.NO_POSITION) {
            // Group 1: set as wallpaper, group 3: share
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both values are stored before the permission check, so every path
                        // through the dialog or a direct request comes back to
                        // onRequestPermissionsResult with code 2 and the right position.
                        permissionRequestCode = 2;
                        pendingPosition = index;

                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // True after the user has already denied the permission once. The
                            // dialog explains the request, and only its OK button asks again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // The negative button leaves the permission
                                            // unrequested.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery168409.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                               break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                ActivityCompat.requestPermissions(this, permissions, 2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is applied at once
                            // without going through onRequestPermissionsResult.
                            applyWallpaper(pendingPosition);
                        }
                        result = true;
                    }
                break;
                case 2:
                break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String photoUrl = getPhotoPath(index);
                            if (photoUrl != "") {
                                // Shares through the app's content provider by appending the asset
                                // path to its authority, so the receiving app reads the asset
                                // without it being copied to storage.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/" + photoUrl));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        // When the position has no asset path, no chooser opens, but the item
                        // still counts as handled.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            result = true;
                        }
                    }
                break;
                default:
                    result = super.onContextItemSelected(item);
                break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on every create and paired with unregisterReceiver in onDestroy, so each
        // activity instance holds exactly one registration.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // -1 means no activity id has been assigned yet.
        if (activityId == -1) {
            activityId = ActivityIdProvider.getActivityId(this);
        }

        setToolbarTitle(R.string.Gallery168409_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter screen side and then fills the width. For
            // 1080x1920, min(360, 640) = 360, 1080/360 = 3 columns with no remainder, and each
            // thumbnail stays 360. For 1000x1800, 333 gives 3 columns with 1 pixel left over, so a
            // fourth column is added and thumbnailSize becomes 1000/4 = 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            int totalRemainder = display.getWidth() - spanCount * thumbnailSize;
            
            if (totalRemainder > 0) {
                // Whenever the remainder is positive the exact quotient is larger than spanCount,
                // so this check holds and a column is always added.
                if (spanCount < (double) display.getWidth() / thumbnailSize) {
                    spanCount++;
                }
            }
            // Recomputed so that the columns span the display width, apart from integer rounding.
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the ItemClickListener, so thumbnail taps reach
            // openPhotoDetail.
            adapter = new Adapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing between cells is added only in grid mode. The linear layout keeps rows
                // flush.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Fills contentAdLayout from the photo_index_main layout. onDelayedAdLoad repeats the same
        // call.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Undoes the registration made in onCreate. Without it the receiver would stay registered
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 2 applies the wallpaper kept in pendingPosition, but only when the first result is
     * granted. A denial or an empty result array does nothing. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        switch (requestCode) {
            case 2:
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Supplies the photo_index_main layout, which holds the recycler and contentAdLayout views
     * that onCreate looks up.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast only while wallpaperPending is set. Changes made through the chooser
     * path, or by other apps, never set the flag, so they show nothing.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Lists one thumbnail per entry of the photo_index_files array. Each thumbnail is loaded from
     * the matching asset through the shared ImageCache.
     */
    public static final class Adapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;
        int photoArrayResId = R.array.Gallery168409_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public Adapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;

            if (gridViewHolder != null && gridViewHolder.thumbnail != null) {
                // The view is tagged with the asset path before the cache is asked for it. A cache
                // hit is shown at once and the tag cleared. A miss leaves the tag set and the
                // ImageLoadTask with the cache.
                String assetPath = "Gallery168409/gallery_841547_681005_168409/" + photoFiles[index];
                ImageLoadTask imageLoadTask = new ImageLoadTask(gridViewHolder.thumbnail, assetPath);
                gridViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable loadedBitmap = imageCache.loadDrawable(assetPath, imageLoadTask);

                if (loadedBitmap != null) {
                    gridViewHolder.thumbnail.setImageDrawable(loadedBitmap);
                    gridViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each new holder receives the adapter's thumbnail size and listener, so every cell is
            // sized the same way.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new GridViewHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * Turns a tap into openPhotoDetail and a long press into the wallpaper and share context
         * menu.
         */
        public static final class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                                                                                           View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener listener;

            public GridViewHolder(View view, int thumbnailSize, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);

                // No context menu is attached when both wallpaper and share are disabled, so a
                // long press then does nothing here.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail into a square of thumbnailSize pixels on each side,
                    // whatever the layout file declares.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // Can be RecyclerView.NO_POSITION while a layout update is pending, and it is
                    // passed to the listener unchanged.
                    int index = getAdapterPosition();
                    listener.openPhotoDetail(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The position is stored as the menu item id, group 1 means wallpaper and
                    // group 3 means share, and onContextItemSelected reads all of these back.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
