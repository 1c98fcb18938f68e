/*
 * Shows a grid of photo thumbnails read from the app's bundled assets and opens a detail screen
 * when a thumbnail is tapped. A long press opens a context menu whose items set the photo as
 * wallpaper or share it. Setting a wallpaper first makes sure the app may write to storage, copies
 * the asset into the public Pictures folder, finds or inserts its media store row and offers an
 * "attach data" chooser; when no app takes the chooser and no helper fallback exists, it streams
 * the asset into WallpaperManager directly. pendingPosition carries the chosen photo across the
 * asynchronous permission request, and wallpaperPending links a direct set to the receiver that
 * shows the success toast.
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

/**
 * Acts as the thumbnails' ItemClickListener, so taps reach openPhotoDetail and long-press menu
 * choices reach onContextItemSelected.
 */
public class Gallery168406 extends AndromoActivity implements ItemClickListener {
    /**
     * Shared by all instances; isParentReachable asks it whether a parent screen can be reached
     * under the "material" mode.
     */
    private static AndromoActivity.ActivityParentChecker parentChecker = new AndromoActivity.ActivityParentChecker();
    /**
     * This is fixed once when the class loads, and it is true only while FeatureFlags.isWallpaperDisabled()
     * returns false.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Together with canSetWallpaper, decides whether each thumbnail gets a context menu at all and
     * which items that menu shows.
     */
    private static boolean canShare = true;
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    ThumbnailAdapter adapter;
    /**
     * -1 means not yet assigned; onCreate fills it from ActivityIdProvider only in that case.
     */
    int activityId = -1;
    /**
     * Set to 2 before the rationale dialog is shown, because the dialog's anonymous listener reads
     * it as the request code; onRequestPermissionsResult handles only code 2.
     */
    int permissionRequestCode;
    private int selectedIndex = -1;
    /**
     * Adapter position of the photo picked from the context menu, kept in a field so
     * setAsWallpaper can still run after the asynchronous permission result arrives.
     */
    private int pendingPosition;
    /**
     * True only from the start of a direct WallpaperManager set until the next wallpaper-changed
     * broadcast, so the success toast appears only for those sets and not for the chooser path or
     * changes made by other apps.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate from the screen size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            // Cleared after the toast so a later wallpaper change, from any source, does not show
            // it again.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
        private WallpaperChangeReceiver() {
        }
    }

    /**
     * Makes one grid entry per name in the photo index array and fills each entry's thumbnail
     * through the shared ImageCache.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        /**
         * Sizes the thumbnail as a square, forwards taps by adapter position and builds the
         * long-press menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);
                this.clickListener = itemClickListener;
                view.setOnClickListener(this);
                // With both actions off, no menu listener is set, so a long press opens no menu.
                if (Gallery168406.canSetWallpaper || Gallery168406.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // A square of thumbnailSize pixels, which onCreate sets to the screen width
                    // divided by the column count.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the holder is being
                    // removed; the value is passed on unchanged.
                    this.clickListener.openPhotoDetail(getAdapterPosition());
                }
            }

            /**
             * The group id encodes the action (1 wallpaper, 3 share) and the item id carries the
             * adapter position; onContextItemSelected reads both back.
             */
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery168406.canSetWallpaper) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery168406.canShare) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        /**
         * Names from Gallery168406_photo_index_files; wallpaper and share look up the same
         * position in Gallery168406_photo_files through getAssetPath.
         */
        String[] photoFiles;
        Resources resources;
        int photoIndexArrayId = R.array.Gallery168406_photo_index_files;
        private int thumbnailSize;
        private ImageCache imageCache = null;
        private ItemClickListener clickListener;

        public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = itemClickListener;
        }

        public final int getItemCount() {
            return this.photoFiles.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    String assetPath = "Gallery168406/gallery_841547_681005_168406/" + photoFiles[position];
                    ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);
                    // Records which asset the view is waiting for while loadDrawable may load it
                    // later through imageLoadTask.
                    thumbnailHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable bitmapDrawable = this.imageCache.loadDrawable(assetPath, imageLoadTask);
                    // A non-null result means the drawable is available now, so it is shown at
                    // once and the waiting tag is cleared.
                    if (bitmapDrawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            return new ThumbnailHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbnailSize, this.clickListener);
        }
    }

    private Uri copyImageToGallery(int position, boolean forWallpaper) {
        String assetPath = getAssetPath(position);
        File targetFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension keeps its dot, for example "photo7.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (forWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File picturesDir;
                // From FROYO on, the platform call gives the public Pictures folder; older builds
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece Wallpapers HD");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "One Piece Wallpapers HD");
                }
                if (!picturesDir.exists()) {
                    // Creates the folder and any missing parents on first use.
                    picturesDir.mkdirs();
                }
                String targetPath = picturesDir.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFilePath(targetPath, lastPathSegment, extension);
                }
                Uri fileUri;
                if (targetPath != null) {
                    fileUri = Uri.parse(targetPath);
                    if (fileUri != null) {
                        targetFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (targetFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy so no broken image is left in Pictures.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Appends a counter to the file name until no file with that name exists in the directory.
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        int i = 0;
        String fileName = baseName + extension;
        // With base "wallpaper" and ".jpg" it tries wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on, stopping at the first free name.
        for (File file = new File(directory, fileName); file.exists(); file = new File(directory, fileName)) {
            i++;
            fileName = baseName + i + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset's bytes into the file in 8192-byte chunks and closes both streams on the
     * success path and the failure path alike.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            // On any failure, closes whichever streams were opened before rethrowing; an error
            // while closing replaces the original exception.
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw th;
        }
        // Closing the buffered output flushes its last partial chunk, so the file is complete only
        // after this close succeeds.
        try {
            bufferedInputStream.close();
            bufferedOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Returns the asset path for a position in Gallery168406_photo_files, or "" when that entry is
     * empty, which callers treat as no photo; the position must lie within the array.
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery168406_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery168406/gallery_841547_681005_168406/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Either hands the image to another app through an ACTION_ATTACH_DATA chooser, or, on older
     * builds without chooser support, writes the asset straight into the system wallpaper.
     */
    private void setAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }
        // GINGERBREAD and newer, or any build where the helper reports chooser support, take the
        // chooser path; the rest fall through to the direct set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
            if (canSetWallpaper) {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // canSetWallpaper is true here, so the copy is named "wallpaper" plus the
                    // original extension.
                    Uri copyUri = copyImageToGallery(position, canSetWallpaper);
                    Uri uri;
                    File file = new File(copyUri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing media store row whose _data column equals the copy's
                    // path; its _id gives a content URI such as ".../images/media/42".
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        uri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user pick any app that
                        // can use the image, such as a wallpaper setter.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grants let the receiving app open the URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // A helper-provided fallback takes precedence over setting the
                            // wallpaper directly.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                                return;
                            }
                            // No app can handle the chooser: set the wallpaper directly.
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Set before the call so the wallpaper-changed broadcast
                                        // that follows a successful set finds it true; an
                                        // IOException resets it.
                                        this.wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException nullPointerException) {
                                // ignored
                            }
                        }
                    }
                }
            }
            return;
        }
        // Direct path for builds without chooser support: streams the asset into WallpaperManager
        // and shows a toast on failure.
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            try {
                this.wallpaperPending = true;
                InputStream inputStream = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                } finally {
                    inputStream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void openPhotoDetail(int position) {
        try {
            Class cls = Class.forName("com.torvilia.onepiecewallpapershd.Gallery168406_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail activity instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException classNotFoundException) {
        }
    }

    protected String getActivityTitleForAnalytics() {
        // Title string used for analytics; also the text set on the toolbar in onCreate.
        return getString(R.string.Gallery168406_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        // Parent screens come from the activity_000_classes array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the thumbnail context menu: group 1 sets the wallpaper, group 3 shares, group 2 is
     * consumed with no action, and other groups go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // An item id of NO_POSITION means the holder had no adapter position, so there is no photo
        // to act on.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Stored in a field because the dialog's anonymous listener reads it later
                        // as the request code.
                        this.permissionRequestCode = 2;
                        this.pendingPosition = itemId;
                        // With the permission already held, the request is skipped and the
                        // wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Any other button closes the dialog without asking
                                            // for the permission.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery168406.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                return;
                                            default:
                                                return;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                                break;
                            } else {
                                // The literal 2 matches the code that onRequestPermissionsResult
                                // checks, where setAsWallpaper resumes once permission is granted.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                break;
                            }
                        }
                        // Reached only when the permission is already granted, because both
                        // request branches above break out first.
                        setAsWallpaper(this.pendingPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent chooser;
                        if (canShare) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is image/jpeg whatever the asset's extension.
                            intent.setType("image/jpeg");
                            String assetPath = getAssetPath(itemId);
                            if (assetPath != "") {
                                // The content URI is the provider authority followed by the asset
                                // path, so the receiving app reads the photo through this app's
                                // provider instead of a copied file.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/" + assetPath));
                                chooser = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                chooser = null;
                            }
                        } else {
                            chooser = null;
                        }
                        if (chooser != null) {
                            startActivity(chooser);
                            break;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            // Every handled group, including the no-op group 2, reports the item as consumed.
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The receiver is registered before the grid is built so no wallpaper-changed broadcast is
        // missed while this activity exists.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.activityId == -1) {
            this.activityId = ActivityIdProvider.getActivityId(this);
        }
        setToolbarTitle(R.string.Gallery168406_activity_title);
        this.recycler = (RecyclerView) findViewById(R.id.recycler);
        if (this.recycler != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: on a 1000x1920 screen, itemSize starts at min(333, 640) = 333 and spanCount
            // at 1000 / 333 = 3.
            this.itemSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.spanCount = defaultDisplay.getWidth() / this.itemSize;
            // Rounds the column count up when the width does not divide evenly: 1000 / 333.0 is
            // about 3.003, so spanCount becomes 4.
            if (this.spanCount < ((double) defaultDisplay.getWidth()) / this.itemSize) {
                this.spanCount++;
            }
            // Recomputes the size so the columns fill the width: 1000 / 4 = 250 pixels per
            // thumbnail.
            this.itemSize = defaultDisplay.getWidth() / this.spanCount;
            this.recycler.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recycler.setLayoutManager(this.layoutManager);
            this.adapter = new ThumbnailAdapter(this, this.itemSize, this);
            if (this.layoutMode == 1) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                this.recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recycler.setAdapter(this.adapter);
        }
        // Fills the content ad slot once the layout exists.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content ad again when the superclass signals a delayed ad load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the activity would leak its receiver.
        unregisterReceiver(this.wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to the wallpaper flow; any other code goes to the
        // superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(this.pendingPosition);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void setContentView() {
        // Supplies the layout that holds the recycler and the ad slot that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }
}
