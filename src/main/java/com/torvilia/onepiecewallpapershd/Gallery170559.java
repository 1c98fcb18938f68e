/*
 * Shows a grid of photo thumbnails read from app assets, opens a detail activity for a tapped
 * photo, and offers "set as wallpaper" and "share" actions from a long-press context menu. The
 * wallpaper action runs from the context menu through a storage permission check into
 * setAsWallpaper. That method has prepareImageUri copy the asset into a public pictures folder,
 * resolves a MediaStore content URI for the copy, and offers it through an ACTION_ATTACH_DATA
 * chooser. If no app takes the chooser, or on old platforms, it writes the asset straight to
 * WallpaperManager. The wallpaperSetPending flag is shared between setAsWallpaper and the
 * wallpaper-change receiver, so the success toast follows only a direct write. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.torvilia.onepiecewallpapershd;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

/**
 * Simple activity that shows a grid of photo thumbnails and when one is clicked, opens that photo
 * in the content activity.
 */
public class Gallery170559 extends AndromoActivity implements ItemClickListener {
    /** {@code true} to enable the image sharing feature. */
    private static boolean sShareEnabled = true;

    /** {@code true} to allow setting the screen wallpaper. */
    private static boolean sSetWallpaperAllowed = !FeatureFlags.isWallpaperDisabled();

    /** Object used for navigating to the parent activity of this activity. */
    private static ActivityParentChecker sActivityHelper = new AndromoActivity.ActivityParentChecker();

    /**
     * One instance is kept so the same object can be registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Set just before a direct WallpaperManager.setStream call, and cleared either by the receiver
     * after it shows the toast or by the IOException handler.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Non-static inner class so it can read and clear the enclosing activity's wallpaperSetPending
     * flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // WALLPAPER_CHANGED also arrives for changes made elsewhere; the flag limits the toast
            // to a pending direct write from this activity.
            if (wallpaperSetPending) {
                Toast.makeText(
                        context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Created in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    PhotoGridAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Thumbnail edge length in pixels and grid column count, both derived from the display size in
     * onCreate.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 and every other value select a
     * vertical LinearLayoutManager with no decoration.
     */
    private int layoutType = 1;

    /**
     * Remembers the long-pressed position so onRequestPermissionsResult can continue the wallpaper
     * action after the permission dialog returns.
     */
    private int selectedPosition;

    /** Request code used when the permission request is started from the rationale dialog. */
    int pendingPermissionRequest;

    /**
     * -1 marks the id as not yet assigned; onCreate fills it from ActivityIdProvider.
     */
    int activityId = -1;

    private int lastPosition = -1;

    @Override
    public void openPhotoDetail(int position) {
        // The detail activity class is resolved by name at run time; if it cannot be loaded, the
        // tap is ignored.
        Class contentActivity;

        try {
            contentActivity = Class.forName("com.torvilia.onepiecewallpapershd.Gallery170559_Content");
        } catch(ClassNotFoundException e) {
            contentActivity = null;
        }

        if(contentActivity != null) {
            Intent intent = new Intent(Gallery170559.this, contentActivity);
            // If the detail activity is already in the task, the activities above it are cleared
            // instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the grid position under the "index_position" extra.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        }
    }

    /**
     * Maps a grid position to an asset path using the photo_files array, which is a different
     * resource array from the one the adapter displays. An empty array entry gives "", and an
     * index outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String photoPath(int photoIndex) {
        String photoFile = "";
        String[] imageFiles = getResources().getStringArray(R.array.Gallery170559_photo_files);
        if (!"".equals(imageFiles[photoIndex])) {
            photoFile = "Gallery170559/gallery_841547_681005_170559/" + imageFiles[photoIndex];
        }

        return photoFile;
    }

    private Uri prepareImageUri(int photoIndex, boolean setWallpaper) {
        String path = photoPath(photoIndex);
        String fileName = "image";
        String fileExtension = ".jpg";
        Uri imageUri = null;

        if (path != "") {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                String imagePath = assetUri.getLastPathSegment();
                // The asset's last path segment must contain a dot; with none, lastIndexOf gives
                // -1 and substring throws StringIndexOutOfBoundsException.
                fileExtension = imagePath.substring(imagePath.lastIndexOf("."));

                // For a wallpaper the base name is "wallpaper" with the asset's extension, e.g.
                // "photo12.png" gives "wallpaper.png", or "wallpaper1.png" when that already
                // exists.
                if (setWallpaper) {
                    if (imagePath != null && !"".equals(imagePath)) {
                        fileExtension = imagePath.substring(imagePath.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if (imagePath == null || "".equals(imagePath)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                } else {
                    fileName = imagePath;
                }

                File targetDirectory;
                // Environment.getExternalStoragePublicDirectory exists only from API 8, so older
                // builds assemble the same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "One Piece Wallpapers HD");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "One Piece Wallpapers HD");
                }

                // Creates any missing parent directories as well, since the Pictures folder itself
                // may not exist yet.
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }

                String targetPath = targetDirectory.getAbsolutePath();
                if (targetPath != null) {
                    // Picks the first free name, so earlier copies are never overwritten.
                    String imageUriPath = uniqueFileUri(targetPath, fileName, fileExtension);

                    File imageFile = null;
                    if (imageUriPath != null) {
                        imageUri = Uri.parse(imageUriPath);

                        if (imageUri != null) {
                            imageFile = new File(imageUri.getPath());
                        }
                    }

                    if (imageFile != null) {
                        try {
                            // AssetManager.openFd only works for assets stored uncompressed in the
                            // APK; otherwise it throws an IOException, which lands in the catch
                            // below.
                            AssetFileDescriptor afd =
                                    getResources().getAssets().openFd(path);
                            copyStream(afd, imageFile);

                            // The scan is asynchronous, so the MediaStore lookup in setAsWallpaper
                            // can run before the file is indexed; that method inserts a row itself
                            // in that case.
                            Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    imageUri);
                            sendBroadcast(mediaScanIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Removes the partly written copy so a later call does not treat its
                            // name as taken.
                            imageFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String path, String baseName,
            String fileExtension) {
        String fileName = baseName + fileExtension;
        File imageFile = new File(path, fileName);
        int i = 0;
        while (imageFile.exists()) {
            i++;
            fileName = baseName + i + fileExtension;
            imageFile = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset bytes to dest in 8 KB chunks until read returns -1, then closes both
     * streams in the finally block. An IOException from a close is rethrown and replaces any
     * exception already in flight.
     */
    private static void copyStream(AssetFileDescriptor src, File dest)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Runs only when wallpapers are allowed. On API 9 and later, or when WallpaperHelper reports
     * chooser support, it offers a MediaStore content URI to an ATTACH_DATA chooser. Otherwise it
     * streams the asset directly into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (sSetWallpaperAllowed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                if (sSetWallpaperAllowed) {
                    String path = photoPath(position);
                    if (path != "") {
                        // sSetWallpaperAllowed is true on this branch, so the copy is always saved
                        // under the "wallpaper" base name.
                        Uri imageUri = prepareImageUri(position, sSetWallpaperAllowed);
                        File imageFile = new File(imageUri.getPath());

                        String imagePath = imageFile.getAbsolutePath();

                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {
                                        MediaStore.Images.Media._ID
                                },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] {
                                        imagePath
                                }, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            // The content URI is the images collection URI with the row id
                            // appended, e.g. id 42 gives ".../images/media/42".
                            imageUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));

                        } else if (imageFile.exists()) {
                            // If the scanner has not indexed the file yet, a row holding only its
                            // path is inserted to obtain a content URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            imageUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            final Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                            setIntent.setDataAndType(imageUri, "image/*");
                            setIntent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app is picked from the chooser open
                            // the content URI.
                            setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            final Intent chooser = Intent
                                    .createChooser(setIntent,
                                            getString(R.string.set_as_chooser_title));
                            // NEW_TASK makes the picked app start in its own task rather than on
                            // top of this activity.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                // ActivityNotFoundException means no app accepts the intent; the
                                // code then shows WallpaperHelper's fallback when it has one, or
                                // else sets the wallpaper itself.
                                startActivity(chooser);
                            } catch (final ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                // The flag is raised before setStream, so the
                                                // WALLPAPER_CHANGED broadcast caused by the write
                                                // finds it set.
                                                wallpaperSetPending = true;
                                                InputStream in = getResources()
                                                        .getAssets().open(path);
                                                try {
                                                    WallpaperManager.getInstance(
                                                            this).setStream(in);
                                                } finally {
                                                    // The asset stream is closed whether or not
                                                    // setStream succeeds.
                                                    in.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(
                                                        this,
                                                        R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // On builds before API 9 without chooser support, the asset stream goes straight
                // to WallpaperManager, without copying to external storage or querying MediaStore.
                String path = photoPath(position);
                if (path != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream in = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    public String[] getParentClassNamesArray() {
        // Supplies the candidate parent activity class names from a string array resource.
        return this.getResources().getStringArray(
                R.array.activity_000_classes);
    }


    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper action can run, so a direct write started from this
        // activity is always observed.
        IntentFilter wallpaperChangeFilter =
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

        // The id is fetched only once per instance.
        if(activityId == -1) {
            activityId = ActivityIdProvider.getActivityId(this);
        }

        setToolbarTitle(R.string.Gallery170559_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null) {
            // Sizes square thumbnails from the display. With 1080x1920, min(360, 640) = 360 and
            // 1080/360 = 3 exactly, so there are 3 columns of 360 px. With 1000x1800, 333 fits 3
            // times with a remainder, so the count rounds up to 4 and each item becomes 1000/4 =
            // 250 px. Rounding up keeps the columns from overflowing the width.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();

            itemSize = Math.min(displayWidth / 3, displayHeight / 3);
            spanCount = display.getWidth() / itemSize;
            if((double) display.getWidth() / itemSize > spanCount) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            // The grid's own size does not depend on the adapter contents, which lets RecyclerView
            // skip re-measuring itself when they change.
            recyclerView.setHasFixedSize(true);

            switch(layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity is passed as the ItemClickListener, so taps on a cell reach
            // openPhotoDetail.
            adapter = new PhotoGridAdapter(this, itemSize, this);

            if(layoutType == 1) {
                // Spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The same ad load runs again from onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    protected boolean isParentReachable() {
        return sActivityHelper.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; an activity that is destroyed without having been
        // created through onCreate would fail here.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position and the group id selects the action (1 =
        // wallpaper, 3 = share), as set in onCreateContextMenu.
        final int position = item.getItemId();
        // The holder put its adapter position into the item id; NO_POSITION means the row had no
        // position when the menu was built, so the base class handles the item.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        final int groupId = item.getGroupId();
        switch (groupId) {
            case 1:
                if (sSetWallpaperAllowed) {
                    // Uses the same request code, 2, as the direct request below and the case in
                    // onRequestPermissionsResult.
                    pendingPermissionRequest = 2;
                    selectedPosition = position;
                    // Write access is needed because prepareImageUri copies the image into public
                    // external storage.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);

                            // Both dialog buttons share this listener, and only the positive
                            // button starts the request; cancel drops the action.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery170559.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                pendingPermissionRequest);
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
                            // The result arrives in onRequestPermissionsResult, which resumes with
                            // selectedPosition.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setAsWallpaper(position);
                    }
                }
                break;
            // The holder adds no items to group 2; such selections are consumed without action.
            case 2:
                break;
            case 3:
                if (sShareEnabled) {
                    Intent shareIntent;
                    if (sShareEnabled) {
                        // The MIME type is always image/jpeg, whatever the asset's extension.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String path = photoPath(position);
                        if (path != "") {
                            // The stream is a content URI whose path is the asset path under this
                            // app's provider authority, so no copy to storage is made for sharing.
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/"
                                            + path));
                            shareIntent = Intent.createChooser(sendIntent,
                                    getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    } else {
                        shareIntent = null;
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void setContentView() {
        // The layout is expected to contain R.id.recycler and R.id.contentAdLayout; onCreate
        // tolerates a missing recycler view.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170559_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /* package */ static final class PhotoGridAdapter
            extends RecyclerView.Adapter {

        /**
         * Adapter that binds one square thumbnail per entry of the photo_index_files array and
         * gives each cell a holder that reports taps and builds the context menu.
         */
        private final LayoutInflater inflater;

        /**
         * The shared ImageCache instance for the context, used to look up or load each thumbnail
         * by its asset path.
         */
        private ImageCache imageCache = null;

        int photoIndexArrayId = R.array.Gallery170559_photo_index_files;

        String[] photoFiles;

        Resources resources;

        private int itemSize;

        private ItemClickListener clickListener;

        public PhotoGridAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            // The file list is read once here; the item count follows this array's length.
            photoFiles = resources.getStringArray(photoIndexArrayId);

            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder frameHolder = (PhotoViewHolder) holder;

            if(frameHolder != null && frameHolder.thumbnail != null) {
                // The view's tag is set to the asset path it now shows. When loadDrawable returns
                // a drawable at once, the image is applied and the tag cleared; otherwise the tag
                // stays set and the view keeps its previous image.
                String assetPath = "Gallery170559/gallery_841547_681005_170559/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(frameHolder.thumbnail, assetPath);
                frameHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = imageCache.loadDrawable(assetPath, task);

                if (drawable != null) {
                    frameHolder.thumbnail.setImageDrawable(drawable);
                    frameHolder.thumbnail.setTag(null);

                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoGridAdapter.PhotoViewHolder(view, itemSize, clickListener);
        }

        /**
         * Holds one grid cell, forwarding taps to the ItemClickListener and creating the
         * wallpaper/share context menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int itemSize, ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of the outer class's
                // wallpaper or share flags is on.
                if (sSetWallpaperAllowed || sShareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Forces a square itemSize cell; LinearLayout.LayoutParams assumes the
                    // thumbnail's parent in index_grid_entry is a LinearLayout.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public void onClick(View view) {
                if(clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the row is changing, and
                    // that value is passed on unchanged.
                    int position = this.getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id and the group id encodes the action (1
                // wallpaper, 3 share), which onContextItemSelected decodes.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (sSetWallpaperAllowed) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (sShareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
