/*
 * Shows a grid of photos bundled as assets and lets the user open one in a detail screen, share
 * it, or set it as wallpaper. PhotoAdapter reads thumbnail names from a string array and binds
 * them through a shared image cache, while each view holder forwards taps to openPhotoDetail and
 * builds a context menu whose item id is the adapter position. onContextItemSelected routes that
 * position either to a share chooser or, after a storage permission check that may pass through
 * onRequestPermissionsResult, to setAsWallpaper. setAsWallpaper either streams the asset straight
 * to WallpaperManager or copies it to public storage through createPhotoUri and hands a
 * media-store URI to a chooser. The wallpaperPending flag links these calls to
 * WallpaperChangeReceiver, which shows a success message only for changes this screen started.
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
import android.content.res.AssetManager;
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

public class Gallery170492 extends AndromoActivity implements ItemClickListener {
    /**
     * Both flags are static so the static nested view holder can read them. When both are false,
     * no context menu listener is attached at all.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = ! FeatureFlags.isWallpaperDisabled();
    private static AndromoActivity.ActivityParentChecker parentNavigator = new AndromoActivity.ActivityParentChecker();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * -1 means not assigned yet; onCreate fills it once from ActivityIdProvider.
     */
    int activityId = -1;
    /**
     * Position picked from the context menu. It is kept across the permission request so
     * onRequestPermissionsResult can call setAsWallpaper with it later.
     */
    private int selectedPosition;
    private int currentIndex = -1;
    /**
     * Request code used from the rationale dialog. It is set to 2, which matches the literal
     * request code and the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * True from the moment this screen starts a wallpaper change until WallpaperChangeReceiver
     * reports it or the attempt fails. It guards the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Thumbnail edge in pixels and grid column count, both computed in onCreate from the display
     * size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects GridLayoutManager in onCreate; 0 or any other value selects a vertical list.
     */
    private int layoutMode = 1;

    /**
     * Binds one square thumbnail for each entry of the photo index array, so position n maps to
     * photoNames[n] and the array length is the item count.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private int thumbSize;
        private ItemClickListener clickListener;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        String[] photoNames;
        /**
         * Thumbnails come from this array, while getPhotoPath reads a different array for share,
         * wallpaper and detail. Both are indexed by the same adapter position, so the two arrays
         * must stay aligned entry for entry.
         */
        int photoIndexResId = R.array.Gallery170492_photo_index_files;

        public PhotoAdapter(final Context context, int itemSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoIndexResId);
            // Edge length handed to every view holder this adapter creates.
            thumbSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // The asset path serves as both the cache key and the view tag.
                String photoTag = "Gallery170492/gallery_841547_681005_170492/" + photoNames[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoTag);
                // The tag is set before the cache is asked, so a pending load can be matched to
                // this view. When the cache returns a drawable at once, it is shown and the tag is
                // cleared; otherwise the image is left to the task handed to the cache.
                holder.thumbnail.setTag(photoTag);
                BitmapDrawable bitmapDrawable = imageCache.loadDrawable(photoTag, task);
                if (bitmapDrawable != null) {
                    holder.thumbnail.setImageDrawable(bitmapDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Context context = viewGroup.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because the RecyclerView adds the view itself.
            View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(view, thumbSize, clickListener);
        }

        /**
         * Holds one thumbnail cell. It turns taps into openPhotoDetail calls and long presses into
         * a context menu, both keyed by the adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(final View itemView, int thumbSize, final ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // With sharing and wallpaper both off, no menu listener is set, so a long press
                // shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Equal width and height give square cells. In the grid, thumbSize is the
                    // screen width divided by the column count.
                    LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(thumbParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while a layout change is pending,
                    // and that value is passed on unchanged.
                    int itemPosition = getAdapterPosition();
                    clickListener.openPhotoDetail(itemPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int photoPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id marks the action (1 wallpaper, 3 share) and the item id carries
                    // the position. onContextItemSelected decodes both.
                    contextMenu.add(1, photoPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, photoPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private Uri createPhotoUri(int position, boolean asWallpaper) {
        String photoFilePath = getPhotoPath(position);
        if (photoFilePath != "") {
            Uri assetUri = Uri.parse(photoFilePath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension keeps its dot: for photo.png it is .png.
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (asWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    } else {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File file;
                // Below API 8 the public Pictures path is built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece Wallpapers HD");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "One Piece Wallpapers HD");
                }
                // The mkdirs result is not checked. If the folder cannot be made, the copy fails
                // in copyAssetToFile and the IOException branch below runs.
                if (!file.exists()) {
                    file.mkdirs();
                }
                Uri fileUri;
                String photoPath = file.getAbsolutePath();
                if (photoPath != null) {
                    // A free name is chosen so that earlier copies are never overwritten.
                    photoPath = uniqueFileUri(photoPath, lastPathSegment, extension);
                }
                File targetFile = null;
                if (photoPath != null) {
                    fileUri = Uri.parse(photoPath);
                    if (fileUri != null) {
                        targetFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset raises an IOException here.
                        AssetFileDescriptor fileDescriptor = getResources().getAssets().openFd(photoFilePath);
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        copyAssetToFile(fileDescriptor, targetFile);
                        // The scan broadcast is sent after the copy finishes, so the scanner sees
                        // the complete file that setAsWallpaper then looks up in the media store.
                        sendBroadcast(scanIntent);
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Appends a counter to the base name until no file with that name exists in the directory.
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        int n = 0;
        File file = new File(directory, fileName);
        while (file.exists()) {
            ++n;
            fileName = baseName + n + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset stream to the file in 8 KB chunks until read returns -1, then closes both
     * streams. Any IOException is printed and rethrown, so createPhotoUri can delete the partial
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Input is closed before output. Closing the buffered output flushes its last chunk to
            // disk.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * Maps a position to its asset path under the gallery folder, or to the empty string when the
     * array entry is empty. Every caller skips its action on an empty result.
     */
    private String getPhotoPath(int photoIndex) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery170492_photo_files);
        if (!"".equals(photoFiles[photoIndex])) {
            return "Gallery170492/gallery_841547_681005_170492/" + photoFiles[photoIndex];
        }
        return "";
    }

    /**
     * Takes one of two routes. On devices below API 9 without chooser support, the asset is
     * streamed straight to WallpaperManager. Otherwise a copy is saved and offered to other apps
     * through an ATTACH_DATA chooser, with a direct set as the fallback when no app can take it.
     */
    private void setAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "") {
                try {
                    // Set before setStream so that WallpaperChangeReceiver reports the resulting
                    // broadcast as a success. It is cleared if the stream fails.
                    wallpaperPending = true;
                    AssetManager assets = getResources().getAssets();
                    InputStream inputStream = assets.open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperEnabled) {
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "") {
                Uri contentUri = null;
                // This writes a copy to public storage, which is why onContextItemSelected checks
                // the storage permission before calling here.
                Uri copyUri = createPhotoUri(photoIndex, wallpaperEnabled);
                File file = new File(copyUri.getPath());
                String filePath = file.getAbsolutePath();
                // Look up the saved copy in the media store, registering it if it is not there yet
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{filePath}, null);
                // A match gives the images content URI with the row id appended. A file not yet
                // indexed is inserted with only its data path.
                if (cursor != null && cursor.moveToFirst()) {
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
                } else if (file.exists()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, filePath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Without a content URI, for example when neither lookup nor insert produced one,
                // nothing is launched and no message is shown.
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, chooserTitle);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles ATTACH_DATA, a fallback provided by the helper is
                        // used first. Only without one is the asset streamed directly, as in the
                        // first branch.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        AssetManager assets = getResources().getAssets();
                                        InputStream inputStream = assets.open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the detail screen, found by class name at run time, and passes the tapped position in
     * the index_position extra. CLEAR_TOP clears any activities above an existing instance on the
     * stack. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void openPhotoDetail(int photoIndex) {
        String detailClassName = "com.torvilia.onepiecewallpapershd.Gallery170492_Content";
        try {
            Class<?> detailClass = Class.forName(detailClassName);
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoIndex);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery170492_activity_title);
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
        // The shared checker decides whether the parent screen can be reached, using the material
        // style key.
        return parentNavigator.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION is
        // passed to the default handling.
        int photoPosition = menuItem.getItemId();
        if (photoPosition == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        // Group ids match onCreateContextMenu: 3 is share and 1 is wallpaper.
        switch (menuItem.getGroupId()) {
            // share
            case 3: {
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String photoPath = getPhotoPath(photoPosition);
                        if (photoPath != "") {
                            // The shared stream is a content URI pointing at the app's asset
                            // provider with the asset path appended. No file is written here, so
                            // this path asks for no storage permission.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            }
            // set as wallpaper
            case 1: {
                if (wallpaperEnabled) {
                    // Code 2 ties the eventual result to the case in onRequestPermissionsResult,
                    // which reruns setAsWallpaper with selectedPosition.
                    permissionRequestCode = 2;
                    selectedPosition = photoPosition;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog appears only after an earlier refusal. OK requests
                        // the permission again; Cancel drops the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CharSequence message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    switch (which) {
                                        default: {
                                            return;
                                        }
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery170492.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                        // Returns without setting the wallpaper. The work resumes in
                        // onRequestPermissionsResult if the permission is granted.
                        return true;
                    }
                    setAsWallpaper(selectedPosition);
                }
            }
            // Case 1 also falls through to here, whether or not it set the wallpaper, so both
            // cases report the item as handled.
            case 2: {
                return true;
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Listens for every wallpaper change so a change this screen started can be confirmed to
        // the user.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        if (activityId == -1) {
            activityId = ActivityIdProvider.getActivityId(this);
        }
        setToolbarTitle(R.string.Gallery170492_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            // Square thumbnails, at least three per row, filling the screen width
            itemSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            spanCount = defaultDisplay.getWidth() / itemSize;
            if (spanCount < (double) defaultDisplay.getWidth() / itemSize) {
                ++spanCount;
            }
            // Recomputed so the columns fill the width with no leftover gap.
            itemSize = defaultDisplay.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                default:
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutMode == 1) {
                // Spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // The ad loads even when no recycler was found.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad again into the same container when a delayed ad load is triggered.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults is empty when the request was interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // selectedPosition was stored before the request. A denial leaves the
                    // wallpaper unchanged and shows no message.
                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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
        // Layout resource for this screen. onCreate looks up the recycler and contentAdLayout by
        // id and skips grid setup when the recycler is not found.
        setContentView(R.layout.photo_index_main);
    }
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every wallpaper change fires this, including changes made by other apps. The pending
            // flag limits the toast to changes this screen started, and clearing it prevents a
            // second toast for the same attempt.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
