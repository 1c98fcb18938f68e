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

public class Gallery165190 extends AndromoActivity implements ItemClickListener {
  /**
   * Photo index activity showing the photo thumbnails in a list or a grid.
   */

  // Photo index RecyclerView
  protected RecyclerView recyclerView;
  @SuppressWarnings("Since15")
  protected RecyclerView.LayoutManager layoutManager;
  // Adapter to link the thumbnails with the RecyclerView
  PhotoGridAdapter photoAdapter;

  int activityId = -1;
  private int selectedIndex = -1;
  private boolean wallpaperSetPending = false;
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
  private int columnWidth = 0;

  // Layout (0 = list, 1 = grid)
  private int columnCount = 0;
  private int layoutMode = 1;
  private int pendingItemId;
  int storageRequestCode;

  // Static fields
  private static boolean shareEnabled = true;
  /**
   * Evaluated once, when the class loads.
   */
  private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
  @SuppressWarnings("FieldCanBeLocal")
  private static AndromoActivity.ActivityParentChecker activityHelper = new AndromoActivity.ActivityParentChecker();

  /**
   * Copy a photo asset to the public pictures folder, add it to the media scanner
   * and return the URI of the new file.
   */
  private Uri exportPhotoUri(int itemIndex, boolean exportForWallpaperUse) {
    Uri fileUri = null;
    File tempFile = null;
    String fileExt;
    String fileName;

    // Check if the selected item points to a valid file
    String assetFilePath = getPhotoAssetPath(itemIndex);
    if (assetFilePath != "") {
      Uri assetUri = Uri.parse(assetFilePath);

      if (assetUri != null) {
        // Determine the original file name and extension
        fileName = assetUri.getLastPathSegment();
        // The extension keeps its leading dot, so "a.jpg" gives ".jpg".
        fileExt = fileName.substring(fileName.lastIndexOf("."));

        // A wallpaper export always takes the base name "wallpaper" and keeps the original
        // extension. A missing name falls back to ".jpg".
        if (exportForWallpaperUse) {
          if (fileName != null && ! "".equals(fileName)) {
            fileExt = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else {
            fileName = "wallpaper";
            fileExt = ".jpg";
          }
        }
        else {
          if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            fileExt = ".jpg";
          }
        }

        // Get directory for public photo files
        File photosDir;
        // DIRECTORY_PICTURES is available only from API level 8. Older devices build the same
        // folder path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          photosDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece Wallpapers HD");
        else
          photosDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "One Piece Wallpapers HD");

        // A failed mkdirs is not checked. The copy then fails with an IOException, which is
        // reported.
        if (!photosDir.exists())
          //noinspection ResultOfMethodCallIgnored
          photosDir.mkdirs();

        // Get a file name that does not exist yet in the directory
        String uniqueFilename = photosDir.getAbsolutePath();
        if (uniqueFilename != null) {
          uniqueFilename = uniqueFileUri(uniqueFilename, fileName, fileExt);
        }

        // Create a new file
        if (uniqueFilename != null) {
          fileUri = Uri.parse(uniqueFilename);
          if (fileUri != null)
            tempFile = new File(fileUri.getPath());
        }

        // Copy the photo asset to the file
        if (tempFile != null) {
          try {
            AssetFileDescriptor afd = getResources().getAssets().openFd(assetFilePath);
            copyAssetToFile(afd, tempFile);

            // Add file to Gallery
            Intent mediaScanTemp = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            sendBroadcast(mediaScanTemp);
          }
          catch (IOException e) {
            e.printStackTrace();
            tempFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }

    return fileUri;
  }

  private static String uniqueFileUri(String dirName, String fileName, String fileExt) {
    int count = 0;
    String uniqueFileName = fileName + fileExt;
    File tempFile = new File(dirName, uniqueFileName);
    while (tempFile.exists()) {
      count++;
      uniqueFileName = fileName + count + fileExt;
      tempFile = new File(dirName, uniqueFileName);
    }

    return "file://" + dirName + File.separator + uniqueFileName;
  }

  /**
   * Uses an 8 KB buffer. The IOException is logged and rethrown so the caller skips the media
   * scan. Closing the buffered output flushes its last partial block.
   */
  private static void copyAssetToFile(AssetFileDescriptor assets, File dest) throws IOException {
    InputStream input = null;
    OutputStream output = null;

    try {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(assets.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(dest));

      int bytesRead;
      while ((bytesRead = input.read(buffer)) != -1)
        output.write(buffer, 0, bytesRead);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      try {
        if (input != null) input.close();
        if (output != null) output.close();
      }
      catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * photoIndex must be within the bounds of the photo_files array. A blank entry yields "". The
   * index lines up with the thumbnail array used by the adapter, so both arrays must list photos
   * in the same order.
   */
  private String getPhotoAssetPath(int photoIndex) {
    String assetFilePath = "";
    String[] photoFiles = getResources().getStringArray(R.array.Gallery165190_photo_files);

    if (!"".equals(photoFiles[photoIndex]))
      assetFilePath = "Gallery165190/gallery_841547_681005_165190/" + photoFiles[photoIndex];

    return assetFilePath;
  }

  /**
   * Set a resource file as the active wallpaper.
   */
  @SuppressWarnings("deprecation")
  private void setPhotoAsWallpaper(int itemIndex) {
    if (wallpaperEnabled) {
      // Set the wallpaper directly when no "Set as" chooser is used
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
        String assetFilePath = getPhotoAssetPath(itemIndex);

        if (assetFilePath != "") {
          try {
            // The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
            // this triggers shows the success toast. It is lowered again on IOException so a
            // later, unrelated change stays silent.
            this.wallpaperSetPending = true;
            InputStream inputStream = getResources().getAssets().open(assetFilePath);
            try {
              WallpaperManager.getInstance(this).setStream(inputStream);
            }
            finally {
              inputStream.close();
            }

            getActivityTitleForAnalytics();
          }
          catch (IOException e) {
            this.wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
      else if (wallpaperEnabled) {
        // Export photo as a public file and launch the "Set as" chooser
        String assetFilePath = getPhotoAssetPath(itemIndex);
        Uri exportUri;
        Uri fileReturnUri;

        if (assetFilePath != "") {
          // wallpaperEnabled is always true in this branch, so the export is always named as a
          // wallpaper file.
          exportUri = exportPhotoUri(itemIndex, wallpaperEnabled);

          // Looks up the exported file in the MediaStore by its absolute path. An existing row's
          // id is reused; otherwise a new row is inserted. Either way the chooser receives a
          // content URI rather than a file path.
          final String WHERE = "_data=? ";
          File file = new File(exportUri.getPath());
          String filePath = file.getAbsolutePath();
          String[] WHERE_ARGS = { filePath };
          final String[] PROJECTION = new String[] { MediaStore.Images.Media._ID };
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, WHERE, WHERE_ARGS, null);
          if (cursor != null && cursor.moveToFirst()) {
            // The file is already in the MediaStore
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            fileReturnUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          }
          else if (file.exists()) {
            // The file isn't already in the MediaStore
            ContentValues mediaValues = new ContentValues();
            mediaValues.put(MediaStore.Images.Media.DATA, filePath);
            fileReturnUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaValues);
          }
          else
            // The file doesn't exist
            fileReturnUri = null;
          if (cursor != null)
            cursor.close();

          if (fileReturnUri != null) {
            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            setAsIntent.setDataAndType(fileReturnUri, "image/*");
            setAsIntent.putExtra("mimeType", "image/*");
            // The receiving app needs these grants to open the content URI with this app's
            // permissions.
            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent openInChooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
            // NEW_TASK is added to the chooser intent before it starts.
            openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();
            try {
              startActivity(openInChooser);
            }
            catch (ActivityNotFoundException notFound) {
              if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.showFallback(this);
                return;
              }

              try {
                if (assetFilePath != "") {
                  try {
                    this.wallpaperSetPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetFilePath);
                    try {
                      WallpaperManager.getInstance(this).setStream(inputStream);
                    }
                    finally {
                      inputStream.close();
                    }

                    getActivityTitleForAnalytics();
                    return;
                  }
                  catch (IOException e) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              }
              catch (NullPointerException e) { }
            }
          }
        }
      }
    }
  }

  /// The RecyclerView Adapter containing the photo thumbnails
  public static final class PhotoGridAdapter extends RecyclerView.Adapter {
    private ImageCache imageCache=null;
    Resources resources;
    /**
     * Thumbnails come from the index_files array, while the full-size export and share use
     * photo_files with the same position.
     */
    int photoArrayId = R.array.Gallery165190_photo_index_files;
    String[] photoFiles;
    private final LayoutInflater inflater;
    private int thumbnailSize;
    private ItemClickListener clickListener;

    public PhotoGridAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
      inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoArrayId);
      thumbnailSize = thumbSize;
      clickListener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder photoViewHolder, int position) {
      final ThumbnailViewHolder holder = (ThumbnailViewHolder) photoViewHolder;

      if (holder != null && holder.thumbnail != null) {
        String assetFilePath = "Gallery165190/gallery_841547_681005_165190/" + photoFiles[position];
        ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetFilePath);
        // The tag holds the requested asset path while the image loads. It is cleared when the
        // cache returns a drawable immediately.
        holder.thumbnail.setTag(assetFilePath);

        // Load cached BitmapDrawable if it exists
        BitmapDrawable drawable = imageCache.loadDrawable(assetFilePath, task);
        if (drawable != null) {
          holder.thumbnail.setImageDrawable(drawable);
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      // Set the size of the view
      return new ThumbnailViewHolder(itemView, thumbnailSize, clickListener);
    }

    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private ItemClickListener clickListener;

      public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener itemClickListener) {
        super(itemView);
        clickListener = itemClickListener;
        itemView.setOnClickListener(this);

        // A context menu is attached only when at least one of its actions is enabled.
        if (wallpaperEnabled || shareEnabled)
          itemView.setOnCreateContextMenuListener(this);

        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Thumbnails are square, sized to the computed column width.
          thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View view) {
        if (clickListener != null) {
          final int itemIndex = getAdapterPosition();
          clickListener.openPhotoDetail(itemIndex);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // getAdapterPosition returns -1 when the view is no longer bound. That value travels as
        // the menu item id, and onContextItemSelected ignores it.
        final int itemIndex = getAdapterPosition();

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
          menu.add(1, itemIndex, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
          menu.add(3, itemIndex, 0, R.string.photo_context_menu_share);
      }
    }
  }

  /**
   * Create detail view for the selected image
   */
  @Override
  public final void openPhotoDetail(int itemIndex) {
    // The detail activity is resolved by name at run time. If the class is absent, the tap does
    // nothing.
    String detailClassName = "com.torvilia.onepiecewallpapershd.Gallery165190_Content";
    Class<?> detailClass;
    try {
      detailClass = Class.forName(detailClassName);
      Intent i = new Intent(this, detailClass);
      // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another one.
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // Passes the tapped position so the detail view opens on the same photo.
      i.putExtra("index_position", itemIndex);
      ActivityLauncher.launch(Gallery165190.this, i);
    }
    catch (ClassNotFoundException e) { }
  }

  /**
   * Broadcast receiver for updates when a new wallpaper was selected.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
      // Only wallpaper changes started from this activity produce a toast. Any other wallpaper
      // change is ignored.
      if (Gallery165190.this.wallpaperSetPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery165190.this.wallpaperSetPending = false;
      }
    }
  }

  /**
   * Returns the activity title to be tracked.
   */
  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery165190_activity_title);
  }

  /**
   * Returns a string which identifies the activity type to be tracked.
   */
  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo Index";
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Handles the "set as wallpaper" and "share" context menu actions.
   */
  @Override
  public boolean onContextItemSelected(MenuItem mi) {
    // The item id carries the adapter position of the long-pressed thumbnail, which is used as the
    // photo index.
    final int itemId = mi.getItemId();
    if (itemId != RecyclerView.NO_POSITION) {
      switch (mi.getGroupId()) {
        case 1:
          if (wallpaperEnabled) {
            // Request code 2 must match the case in onRequestPermissionsResult. pendingItemId
            // keeps the photo index until that later callback arrives.
            storageRequestCode = 2;
            pendingItemId = itemId;
            String manifestPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            final int permissionCheck = ContextCompat.checkSelfPermission(this, manifestPermission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, manifestPermission)) {
                String hint = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    // Only the positive button asks for the permission. The negative button closes
                    // the dialog and does nothing else.
                    switch (which)
                    {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery165190.this, new String[]
                            {manifestPermission}, Gallery165190.this.storageRequestCode);
                        break;
                    }
                  }
                };
                final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(hint).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create();

                dialog.show();
                return true;
              }
              else {
                // Request the permission
                ActivityCompat.requestPermissions(this, new String[]{manifestPermission}, 2);
                return true;
              }
            }
            // Runs only when the permission is already granted. The other branches return early
            // and continue in onRequestPermissionsResult.
            setPhotoAsWallpaper(pendingItemId);
          }
          return true;
        // Group 2 has no items added in this activity but is still consumed here.
        case 2:
          return true;
        case 3:
          if (shareEnabled) {
            Intent chooserIntent = null;

            if (shareEnabled) {
              Intent shareIntent = new Intent(Intent.ACTION_SEND);

              // Set share data type
              shareIntent.setType("image/jpeg");

              // Share the photo asset through the asset content provider
              String assetFilePath = getPhotoAssetPath(itemId);

              if (assetFilePath != "") {
                // Shares the asset through the app's content provider, using the asset path as the
                // URI path, so nothing is copied to storage. Every photo is announced as
                // image/jpeg.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/" + assetFilePath));
                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
              }
            }

            if (chooserIntent != null) {
              startActivity(chooserIntent);
              return true;
            }
          }
          return true;
        default:
          return super.onContextItemSelected(mi);
      }
    }

    return super.onContextItemSelected(mi);
  }

  /**
   * Called when the activity is first created.
   */
  @SuppressWarnings("Since15")
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);

    // Register wallpaper intent update
    IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
    // receiver leaks or the unregister throws.
    registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

    // The activity id is looked up once and kept for later calls.
    if (this.activityId == -1) this.activityId = ActivityIdProvider.getActivityId(this);

    setToolbarTitle(R.string.Gallery165190_activity_title);

    recyclerView = (RecyclerView) findViewById(R.id.recycler);

    // Assign an adapter to the list
    if (recyclerView != null) {
      // Get width of the screen
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      int screenWidth = display.getWidth();
      int screenHeight = display.getHeight();
      // Column width starts as a third of the shorter screen side, so thumbnails stay the same
      // size in both orientations. For example, 1920x1080 gives min(640, 360) = 360.
      columnWidth = Math.min(screenWidth / 3, screenHeight / 3);

      // Set the number of columns and correct the column width to match the screen
      columnCount = screenWidth / columnWidth;
      if (columnCount < (double) screenWidth / columnWidth) columnCount++;
      columnWidth = screenWidth / columnCount;

      // Improve the performance if the size of the list is known
      recyclerView.setHasFixedSize(true);

      // Set the layout manager for columns
      switch (layoutMode) {
        // Any layoutMode other than 1 falls back to a single-column list.
        default:
        case 0:
          // Set LinearLayoutManager to use the RecyclerView as a ListView
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
      }
      recyclerView.setLayoutManager(layoutManager);

      // Create and set the adapter
      photoAdapter = new PhotoGridAdapter(this, columnWidth, this);

      // If grid layout is used, add spacing between the items
      if (layoutMode == 1)
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

      recyclerView.setAdapter(photoAdapter);
    }

    // Load ads into the content ad layout
    AdLoader.loadAd(Gallery165190.this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  /**
   * Called when the options menu for the activity is loaded.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Create options menu for the activity
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Called when delayed ad loading is triggered.
   */
  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
  }

  /**
   * Perform any final cleanup before an activity is destroyed.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();

    // Unregister wallpaper intent update
    unregisterReceiver(wallpaperChangeReceiver);
  }

  /**
   * Called when a menu item is selected.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * Called when the activity is paused.
   */
  @Override
  protected void onPause() {
    super.onPause();
  }


  /**
   * Sets the wallpaper once the storage permission has been granted.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // grantResults is empty when the request is interrupted, so the length check comes before
        // reading the first result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          this.setPhotoAsWallpaper(pendingItemId);
        }
        break;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Called when the activity is resumed.
   */
  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Called when the activity is starting.
   */
  @Override
  protected void onStart() {
    super.onStart();
  }


  /**
   * Called when the activity is no longer visible to the user.
   */
  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Loads the layout XML file which describes the activity view's layout.
   */
  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * Returns true if the parent activity is available to navigate to.
   */
  @SuppressWarnings("Since15")
  @Override
  protected boolean isParentReachable() {
    return activityHelper.isReachable(this, "material");
  }

  /**
   * Override to return true for detail activities
   */
  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() { return true; }

  /**
   * Returns an array of class name string resources used for Up navigation.
   */
  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
}
