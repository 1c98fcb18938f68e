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

public class Gallery170567 extends AndromoActivity implements ItemClickListener {

    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads, and shared by every instance and by the nested adapter
     * and holder.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static AndromoActivity.ActivityParentChecker parentChecker = new AndromoActivity.ActivityParentChecker();

    // instance of the adapter
    PhotoAdapter adapter;
    // RecyclerView to show the photos
    protected RecyclerView recyclerView;
    // The LayoutManager instance the RecyclerView will use to lay out items
    protected RecyclerView.LayoutManager layoutManager;
    // helper var to keep, which photo was used to trigger the permission request dialog
    private int selectedPosition;
    // request code which should be used to request permissions
    int permissionRequestCode;

    // unique page ID value for this page, set when loading the page
    int activityId = -1;

    // set while a wallpaper is being applied directly
    private boolean wallpaperPending = false;

    // broadcast receiver to detect the changed wallpaper
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    // thumbnail side length and number of grid columns
    // layout type: linear = 0, grid = 1
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    // copies the asset image of the given position to the public pictures folder and returns its file Uri
    private Uri exportImage(int position, boolean isWallpaper) {
        // the exported image file
        File exportFile = null;
        // get the (wallpaper image) photo path
        String photoPath = getAssetPath(position);
        // check if the position exists
        if (!"".equals(photoPath)) {
            // get the photo URI
            Uri assetContentUri = Uri.parse(photoPath);
            if (assetContentUri != null) {
                String assetFileName = assetContentUri.getLastPathSegment();
                String assetExtension = assetFileName.substring(assetFileName.lastIndexOf("."));

                // assigning the file name & extension
                String baseName = assetFileName;
                String extension = assetExtension;
                if (isWallpaper) {
                    // assuming the default image file name
                    if (assetFileName == null || "".equals(assetFileName)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else { // keep the extension of the existing image file name
                        // For wallpapers only the extension of the asset survives. An asset named
                        // a.png exports as wallpaper.png, then wallpaper1.png, and so on.
                        extension = assetFileName.substring(assetFileName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else {
                    // use the same image name from assets, if available
                    if (assetFileName == null || "".equals(assetFileName)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                // creating the export folder/path name for the exported image
                File storageDir;
                // getExternalStoragePublicDirectory exists from API level 8. Older devices build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "One Piece Wallpapers HD");
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "One Piece Wallpapers HD");
                }

                // check if the folder has been created in the external directory
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                // absolute file path with name
                String imageFile = storageDir.getAbsolutePath();

                if (imageFile != null) {
                    // get an image file of one of the following format: image.jpg, image1.jpg, image2.jpg, etc
                    imageFile = buildUniqueFileUri(imageFile, baseName, extension);
                }

                // formatting the image file Uri
                Uri imageFileUri = null;
                if (imageFile != null) {
                    imageFileUri = Uri.parse(imageFile);
                    if (imageFileUri != null)
                        exportFile = new File(imageFileUri.getPath());
                } else {
                    imageFileUri = null;
                }

                // copy the asset file to the image file
                if (exportFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK. For a
                        // compressed asset it throws before copyStream opens the output, so no
                        // file is created and the failure is shown.
                        copyStream(getResources().getAssets().openFd(photoPath), exportFile);

                        // trigger the MediaScanner to scan the new file
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                imageFileUri);
                        sendBroadcast(scanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        exportFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // The Uri is returned even when the copy failed, so callers must check that the
                // file exists before using it.
                return imageFileUri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String storageDir, String initialFileName, String fileExt ) {
        // get an image file of one of the following format: image.jpg, image1.jpg, image2.jpg, etc
        int imageIndex = 0;
        String imageFile = initialFileName + fileExt;
        File f = new File(storageDir, imageFile);
        while (f.exists()) {
            imageIndex++;
            imageFile = initialFileName + imageIndex + fileExt;
            f = new File(storageDir, imageFile);
        }
        return "file://" + storageDir + File.separator + imageFile;
    }

    // copies an asset into a regular image file; used for exporting wallpapers
    private static void copyStream(AssetFileDescriptor afd, File imageFile) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            int c;
            while (-1 != (c = bis.read(buf))) {
                bos.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Gets an asset path of a given image index
    private String getAssetPath(int position) {
        // Positions come from the adapter, which lists R.array.Gallery170567_photo_index_files,
        // while this method reads R.array.Gallery170567_photo_files. Both arrays must have the
        // same length and order, and a position outside this array throws
        // ArrayIndexOutOfBoundsException.
        String[] files = getResources().getStringArray(R.array.Gallery170567_photo_files);
        if (!"".equals(files[position])) {
            return "Gallery170567/gallery_841547_681005_170567/" + files[position];
        } else {
            return "";
        }
    }

    // PHOTO CONTEXT MENU METHODS
    // This is called only when the user has selected "Set As Wallpaper" from the context menu

    private void setAsWallpaper(int position) {

        // Check first whether the wallpaper utility is enabled
        if (wallpaperEnabled) {

            // Use the "set as" chooser where supported
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserSupported()) {

                if (wallpaperEnabled) {
                    // get the (wallpaper image) photo path
                    String photoPath = getAssetPath(position);
                    // check if the position exists
                    if (!"".equals(photoPath)) {

                        // get the photo URI, after exporting the image
                        Uri assetContentUri = exportImage(position, wallpaperEnabled);
                        File absFile = new File(assetContentUri.getPath());

                        // look up the exported file in the media store
                        String filePath = absFile.getAbsolutePath();
                        String selection = MediaStore.Images.Media.DATA;
                        String[] selectionArgs = {filePath};
                        String[] proj = {MediaStore.Images.Media._ID};
                        Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, selection + "=? ", selectionArgs, null );
                        // An existing media store row for the exported path is reused through its
                        // _ID. If there is no row and no file on disk, the Uri ends up null and no
                        // chooser opens.
                        if( cursor != null && cursor.moveToFirst() ){
                            int id = cursor.getInt( cursor.getColumnIndex( MediaStore.MediaColumns._ID ));
                            assetContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (absFile.exists()) {
                            // add the file to the media store, as ATTACH_DATA requires a content URI
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            assetContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            assetContentUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (assetContentUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(assetContentUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            // Launch the wallpaper intent
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    // try the old method, one last time
                                    try {
                                        // get the (wallpaper image) photo path
                                        String wallpaperPath = getAssetPath(position);
                                        // check if the position exists
                                        if (!"".equals(wallpaperPath)) {
                                            try {
                                                // The flag is set before setStream so that
                                                // WallpaperChangeReceiver announces the
                                                // ACTION_WALLPAPER_CHANGED broadcast that follows.
                                                // It is cleared in the catch so that a later change
                                                // made elsewhere is not reported as this one.
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(wallpaperPath);
                                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                try {
                                                    wpm.setStream(in);
                                                } finally {
                                                    in.close();
                                                }

                                                getActivityTitleForAnalytics();

                                            } catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                        // ignored
                                    }
                                }
                            }
                        }
                    }
                }
            } else { // use the 'old' method of setting the wallpaper
                // get the (wallpaper image) photo path
                String wallpaperPath = getAssetPath(position);
                // check if the position exists
                if (!"".equals(wallpaperPath)) {
                    try {
                        // Same ordering as in the fallback above: raise the flag before setStream
                        // and clear it on failure.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(wallpaperPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(in);
                        } finally {
                            in.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // Implementation of the interface method
    @Override
    public final void openPhotoDetail(int position) {
        // Start detail activity when image is clicked
        try {
            // The class name and the extra key are plain strings, so renaming the detail activity
            // or its extra is not caught at compile time. A missing class makes the click do
            // nothing.
            Class<?> detailActivityClass = Class.forName("com.torvilia.onepiecewallpapershd.Gallery170567_Content");
            Intent intent = new Intent(Gallery170567.this, detailActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(Gallery170567.this, intent);
        } catch (ClassNotFoundException e) {
            // ignored
        }
    }

    // Provides activity title for the purpose of analytics tracking
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170567_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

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

    // CONTEXT MENU OVERRIDE

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The menu item id carries the adapter position and the group id carries the action (1
        // wallpaper, 3 share), as set up in PhotoViewHolder.onCreateContextMenu. NO_POSITION
        // means the holder was not bound, and it is left to the superclass.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                // Wallpaper option
                if (wallpaperEnabled) {

                    // test whether the application has granted access to the external storage
                    permissionRequestCode = 2;
                    // The position is kept in a field because onRequestPermissionsResult receives
                    // only the request code. A second request made before the result arrives
                    // replaces it.
                    this.selectedPosition = position;

                    int permissionCheck = ContextCompat.
                            checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // permission granted already; call the method directly
                        setAsWallpaper(this.selectedPosition);
                    } else {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery170567.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            // Show an explanation to the user; the permission is requested again
                            // only when the positive button is pressed
                            String dialogMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener permissionDialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which)
                                    {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery170567.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(dialogMessage)
                                    .setPositiveButton(android.R.string.ok, permissionDialogListener)
                                    .setNegativeButton(android.R.string.cancel, permissionDialogListener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }

                        // the result of the permission request is handled in this.onRequestPermissionsResult()
                        return true;
                    }
                }
                // The menu event is consumed both when wallpapers are disabled and when the
                // wallpaper was set directly.
                return true;

            // onCreateContextMenu never adds group 2, and this case is consumed without any
            // action.
            case 2:
                break;

            case 3:
                // Share Photo option; will open an intent in another activity
                Intent shareImageIntent = null;
                if (shareEnabled) {
                    shareImageIntent = new Intent(Intent.ACTION_SEND);
                    shareImageIntent.setType("image/jpeg");
                    // This is the local position taken from the item id, not the field saved for
                    // the permission flow. No permission check precedes sharing, because the
                    // stream Uri points at the app's provider with the asset path appended and
                    // nothing is exported to storage.
                    String photoPath = getAssetPath(position);
                    if (!"".equals(photoPath)) {
                        shareImageIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/" + photoPath));
                        shareImageIntent = Intent.createChooser(shareImageIntent, getString(R.string.share_using));
                    } else {
                        shareImageIntent = null;
                    }
                }

                // start the share intent, if one has been created
                if (shareImageIntent != null) {
                    startActivity(shareImageIntent);
                    return true;
                }
                // Falls through to the final return true even when no intent was built.
                break;

            default:
                // return the super call result
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register the wallpaper-change receiver
        IntentFilter wallpaperChange = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, wallpaperChange);

        // get the activity id for this page
        if (activityId == -1) {
            activityId = ActivityIdProvider.getActivityId(this);
        }

        // toolbar title
        setToolbarTitle(R.string.Gallery170567_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // get the side length of the thumbnail
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();

            // Worked example. Portrait 1080x1920 gives min(360, 640) = 360, 1080 / 360
            // = 3 columns, and the size stays 360. Landscape 1920x1080 gives min(640, 360) = 360,
            // 1920 / 360 = 5, but 5.33 is larger so there are 6 columns, and the size becomes 1920
            // / 6 = 320.
            thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
            // round up to the nearest integer
            spanCount = displayWidth / thumbnailSize;
            if (spanCount < displayWidth / (double) thumbnailSize) {
                spanCount += 1;
            }
            // reassign the thumbnail size to fill the width with spanCount columns
            thumbnailSize = displayWidth / spanCount;

            // If you know your app will not change layout sizes based on data/adapter changes,
            // you can boost performance by enabling this.
            recyclerView.setHasFixedSize(true);

            // The LayoutManager instance the RecyclerView will use to lay out items
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // layoutType is fixed at 1, so this grid with spanCount columns is used and
                    // the spacing decoration below is added.
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    // linear layout (by default)
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            // Can only be run when thumbnailSize is not zero
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Add a spacing decoration for the grid layout
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // Load a content ad, if there is one added
        LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adViewLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Load a content ad, if there is one added
        LinearLayout adViewLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adViewLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate.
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

    @Override
    public void onRequestPermissionsResult
            (int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Only the first result is checked, as the request asks for exactly one permission.
            case 2: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission granted; proceed with the operation
                    this.setAsWallpaper(selectedPosition);

                }
                return;
            }

        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    // receiver to detect the changed wallpaper
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only wallpapers set through setStream in this class raise the flag, so changes made
            // through the chooser or elsewhere produce no toast. The flag is reset after one
            // toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoNames;
        int photoIndexArrayId = R.array.Gallery170567_photo_index_files;
        private int thumbnailSize;

        private ItemClickListener clickListener;

        /**
         * thumbnailSize must be the final value computed in onCreate, because every holder fixes
         * its image view to that square size.
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = itemClickListener;
        }

        // Return the size of the photo names array
        @Override
        public final int getItemCount() {
            // return the array length
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // - get element from the grid (photoNames) at this position
            // - replace the contents of the view with that element

            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Uses the same folder prefix as getAssetPath, so the thumbnails and the full
                // images must both live there.
                String thumbnailPath = "Gallery170567/gallery_841547_681005_170567/" + photoNames[position];
                // initialize the callback that will be triggered when the image will have been loaded
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoHolder.thumbnail, thumbnailPath);
                // assign to the thumbnail a tag that will tell which task will have to be used to load the image
                photoHolder.thumbnail.setTag(thumbnailPath);
                BitmapDrawable cachedBitmapDrawable = imageCache.loadDrawable(thumbnailPath, imageLoadTask);
                if (cachedBitmapDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedBitmapDrawable);
                    // On a synchronous cache hit the tag is cleared, so the view holds no pending
                    // path.
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // passing present view to the view holder and initializing the fields
            return new PhotoViewHolder(view, thumbnailSize, clickListener);

        }

        /**
         * Provide a reference to the views for each data item.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            // Provide a reference to the content views for this data item
            ImageView thumbnail = null;

            // allows clicks events to be caught
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener itemClickListener) {
                super(itemView);

                // handle item Click and Context Menu with the implemented methods
                this.clickListener = itemClickListener;
                itemView.setOnClickListener(this);
                // The flags are static and read when the holder is built. If both are off, no
                // context menu is attached.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            // should call openPhotoDetail method from the Activity
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder is
                    // not bound, and it is passed on unchecked.
                    clickListener.openPhotoDetail(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // This position becomes the item id read back in onContextItemSelected.
                int photoIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Add the menu item for the wallpaper option
                    menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // Add the menu item for the share option
                    menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
