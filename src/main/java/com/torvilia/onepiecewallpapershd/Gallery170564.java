/*
 * Shows a grid of image thumbnails from the app's assets. Tapping a cell opens a detail activity
 * at that position, and long-pressing offers "set as wallpaper" and "share". Thumbnail paths come
 * from one string array and full-size paths from another, both read by the same adapter position,
 * so the two arrays must list photos in the same order. The wallpaper flow first gets storage
 * permission, keeping the position in pendingPosition while the request is answered
 * asynchronously. setWallpaper then copies the asset to public storage and hands it to a chooser,
 * or streams it straight to WallpaperManager. A receiver registered for the activity's lifetime
 * toasts success only when wallpaperPending was set by one of the direct-stream routes.
 */
package com.torvilia.onepiecewallpapershd;

import android.Manifest;
import android.annotation.SuppressLint;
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

/**
 * An activity to select thumbnails and open a content detail activity.
 */
public class Gallery170564 extends AndromoActivity implements ItemClickListener {

    /**
     * Static, so the nested PhotoViewHolder can read both flags; wallpaperEnabled is fixed once,
     * when the class loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Set to 2 just before a permission request; onRequestPermissionsResult reacts only to request
     * code 2.
     */
    int permissionRequestCode;
    /**
     * Keeps the long-pressed position across the asynchronous permission request so the result
     * callback can set that photo.
     */
    private int pendingPosition;

    private static AndromoActivity.ActivityParentChecker navHelper = new AndromoActivity.ActivityParentChecker();
    int activityId = -1;

    private int savedPosition = -1;

    /**
     * Set true only just before WallpaperManager.setStream; the receiver shows its toast and
     * clears it, and a failed stream clears it again.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recycler;
    /**
     * thumbnailSize and spanCount are computed in onCreate from the display size; layoutType 1
     * selects a grid, anything else a vertical list.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;
    PhotoAdapter adapter;

    public Gallery170564() {}

    @Override
    protected String getActivityTypeForAnalytics() {
	return "Photo Index"; // for analytics purposes
    }

    protected String getActivityTitleForAnalytics() {
	return getString(R.string.Gallery170564_activity_title);
    }

    protected boolean getHandleCustomWindowColor() {
	return false;
    }

    public String[] getParentClassNamesArray() {
	return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
	return false;
    }

    protected boolean isParentReachable() {
	return navHelper.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
	return true;
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
    }

    /**
     * Loads the detail class by name and passes the position as "index_position"; if the class
     * cannot be found, the tap silently does nothing. CLEAR_TOP brings an existing detail instance
     * forward and drops activities above it.
     */
    @Override
    public final void openPhotoDetail(int position) {
	try {
	    Class<?> clazz = Class.forName("com.torvilia.onepiecewallpapershd.Gallery170564_Content");
	    Intent i = new Intent(this, clazz);
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    i.putExtra("index_position", position);

	    ActivityLauncher.launch(this, i);

	} catch (ClassNotFoundException e1) {
	    return;
	}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
	// The menu item id carries the adapter position and the group id selects the action: 1 is
	// wallpaper and 3 is share. These must match the ids used in
	// PhotoViewHolder.onCreateContextMenu. NO_POSITION means the holder had no adapter position
	// and is handed to super.
	final int position = item.getItemId();
	if (position != RecyclerView.NO_POSITION) {
	    final int groupId = item.getGroupId();
	    switch (groupId) {
	    case 1:
		if (wallpaperEnabled) {
		    // Code 2 routes the permission result to the wallpaper case in
		    // onRequestPermissionsResult.
		    permissionRequestCode = 2;
		    pendingPosition = position;
		    if (ContextCompat.checkSelfPermission(Gallery170564.this,
			    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// When a rationale is due, the request is made only from the dialog's positive button;
			// cancel leaves pendingPosition stored but unused.
			if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery170564.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			    // Show an explanation to the user *asynchronously* --
			    // don't block this thread waiting for the user's
			    // response! After the user
			    // sees the explanation, try again to request the
			    // permission.
			    String alertSaveFileMessage = getString(R.string.file_save_permission_request);
			    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    switch (which) {
				    case DialogInterface.BUTTON_POSITIVE:
					ActivityCompat.requestPermissions(Gallery170564.this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						permissionRequestCode);
					break;
				    }
				}
			    };
			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setMessage(alertSaveFileMessage).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
			} else {
			    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				    permissionRequestCode);
			}
		    } else {
			// Permission is already held, so the wallpaper is set at once without a callback.
			setWallpaper(pendingPosition);
		    }
		}
		// Returns true even with wallpaper disabled, so the event is treated as handled.
		return true;
	    // No menu item is added with group 2, so this case only consumes the event.
	    case 2:
		return true;
	    case 3:
		if (shareEnabled) {
		    Intent shareIntent = null;
		    Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    sendIntent.setType("image/jpeg");
		    String assetPath = getPhotoPath(position);
		    if (assetPath != "") {
			sendIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/"
				+ assetPath));
			shareIntent = Intent.createChooser(sendIntent,
				getString(R.string.share_using));
		    }
		    if (shareIntent != null) {
			startActivity(shareIntent);
			return true;
		    }
		}
		return true;
	    default:
		return super.onContextItemSelected(item);
	    }
	}
	return super.onContextItemSelected(item);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	// Registered here and unregistered in onDestroy; the two calls must stay paired or the
	// receiver leaks or unregistering throws.
	registerReceiver(wallpaperReceiver, wallpaperFilter);
	// -1 marks the activity id as not yet resolved.
	if (activityId == -1) {
	    activityId = ActivityIdProvider.getActivityId(this);
	}
	setToolbarTitle(R.string.Gallery170564_activity_title);
	recycler = (RecyclerView) findViewById(R.id.recycler);
	if (recycler != null) {
	    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    // Aims for about three cells across the shorter side, then rounds the column count up so
	    // cells fill the width exactly. On a 1000x1920 display: min(333, 640)=333, 1000/333=3, and
	    // 3 < 3.003 gives 4 columns, so each cell is 1000/4=250.
	    thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	    spanCount = (display.getWidth() / thumbnailSize);
	    // The double division catches a remainder that integer division dropped; on 1080 wide,
	    // 1080/360 is exactly 3, so no column is added and cells stay at 360.
	    if (spanCount < (display.getWidth() / (double) thumbnailSize)) {
		spanCount++;
	    }
	    thumbnailSize = display.getWidth() / spanCount;
	    recycler.setHasFixedSize(true); // Performance improvement
	    switch (layoutType) {
	    case 0:
		// set a LinearLayoutManager
		layoutManager = new LinearLayoutManager(this);
		break;
	    case 1:
		// set a GridLayoutManager
		layoutManager = new GridLayoutManager(this, spanCount);
		break;
	    default:
		// set a LinearLayoutManager
		layoutManager = new LinearLayoutManager(this);
		break;
	    }
	    recycler.setLayoutManager(layoutManager);
	    // The activity is passed as the ItemClickListener, so cell taps come back to
	    // openPhotoDetail.
	    adapter = new PhotoAdapter(this, thumbnailSize, this);
	    if (layoutType == 1) {
		// Spacing is added only for the grid layout, matching the layoutType chosen above.
		recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	    }
	    recycler.setAdapter(adapter);
	}

	// Ads are loaded into this container both here and again in onDelayedAdLoad.
	LinearLayout container = (LinearLayout) findViewById(R.id.contentAdLayout);
	AdLoader.loadAd(this, container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
	super.onDelayedAdLoad();
	LinearLayout container = (LinearLayout) findViewById(R.id.contentAdLayout);
	AdLoader.loadAd(this, container);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// Pairs with registerReceiver in onCreate.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	switch (requestCode) {
	case 2: {
	    // If request is cancelled, the result arrays are empty.
	    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		setWallpaper(pendingPosition);
	    }
	    break;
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

    /**
     * Binds each entry of the thumbnail array to a square ImageView, loading it through the shared
     * ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

	public static final class PhotoViewHolder extends RecyclerView.ViewHolder
	implements View.OnClickListener, View.OnCreateContextMenuListener {

	    private ItemClickListener listener;
	    ImageView thumbnail = null;

	    /**
	     * The context-menu listener is attached only when at least one action is enabled, so
	     * long-press shows no menu otherwise.
	     */
	    public PhotoViewHolder(View view, int size, ItemClickListener listener) {
		super(view);
		this.listener = listener;
		view.setOnClickListener(this);
		if (wallpaperEnabled || shareEnabled) {
		    view.setOnCreateContextMenuListener(this);
		}

		final ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		this.thumbnail = thumbnail;
		if (thumbnail != null) {
		    // Forces a square cell of the size worked out in onCreate.
		    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		}
	    }

	    @Override
	    public void onClick(View v) {
		if (listener != null) {
		    int position = getAdapterPosition();
		    listener.openPhotoDetail(position);
		}
	    }

	    @Override
	    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo menuinfo) {
		// Encodes the action as the group id (1 wallpaper, 3 share) and the position as the item
		// id; onContextItemSelected decodes both.
		final int position = getAdapterPosition();
		contextmenu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
		    contextmenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
		    contextmenu.add(3, position, 0, R.string.photo_context_menu_share);
		}
	    }
	}

	private final LayoutInflater inflater;
	String[] photoFiles;
	private ImageCache imageCache = null;

	int photoArrayRes = R.array.Gallery170564_photo_index_files;
	private int thumbSize;
	private ItemClickListener clickListener;

	Resources resources;

	public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
	    inflater = LayoutInflater.from(context);
	    imageCache = ImageCache.getInstance(context);
	    resources = context.getResources();
	    photoFiles = this.resources.getStringArray(this.photoArrayRes);
	    this.thumbSize = thumbSize;
	    clickListener = listener;
	}

	@Override
	public int getItemCount() {
	    // The item count is the length of the thumbnail array; getPhotoPath indexes the full-size
	    // array with the same positions.
	    return this.photoFiles.length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    PhotoViewHolder thumbHolder = (PhotoViewHolder) holder;
	    if (thumbHolder != null && thumbHolder.thumbnail != null) {
		// The view is tagged with the asset path it is waiting for; on a cache hit the drawable is
		// set at once and the tag is cleared.
		final String assetpath = "Gallery170564/gallery_841547_681005_170564" + "/" + photoFiles[position];
		ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, assetpath);
		thumbHolder.thumbnail.setTag(assetpath);
		final BitmapDrawable drawable = imageCache.loadDrawable(assetpath, task);
		if (drawable != null) {
		    thumbHolder.thumbnail.setImageDrawable(drawable);
		    thumbHolder.thumbnail.setTag(null); // no task needed
		}
	    }
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    // Cells are inflated with the parent's context and not attached, as RecyclerView attaches
	    // them itself.
	    final View view = LayoutInflater.from(parent.getContext())
		    .inflate(R.layout.index_grid_entry, parent, false);
	    return new PhotoViewHolder(view, thumbSize, clickListener);
	}

    }

    /**
     * Reads the full-size array on each call; an empty entry yields "", which callers treat as
     * nothing to share or set.
     */
    private String getPhotoPath(int position) {
	final String[] photoFiles = getResources().getStringArray(R.array.Gallery170564_photo_files);
	if (!"".equals(photoFiles[position])) {
	    return "Gallery170564/gallery_841547_681005_170564" + "/" + photoFiles[position];
	} else {
	    return "";
	}
    }

    private Uri prepareWallpaperUri(final int position, boolean forWallpaper) {
	final String assetPath = getPhotoPath(position);
	Uri fileuri = null;
	File file = null;
	if (assetPath != "") {
	    fileuri = Uri.parse(assetPath);
	    if (fileuri != null) {

		String fileName = fileuri.getLastPathSegment();
		String fileExt = fileName.substring(fileName.lastIndexOf("."));

		if (forWallpaper) {
		    if (fileName != null && !"".equals(fileName)) {
			fileExt = fileName.substring(fileName.lastIndexOf("."));
			fileName = "wallpaper";
		    } else {
			fileExt = ".jpg";
			fileName = "wallpaper";
		    }

		} else {
		    if (fileName != null && !"".equals(fileName)) {
		    } else {
			fileExt = ".jpg";
			fileName = "image";
		    }
		}

		File extDir;
		// API 8 and later use the public Pictures directory call; older releases build the same
		// path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		    final File externalFilesDir = Environment
			    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		    extDir = new File(externalFilesDir, File.separator + "One Piece Wallpapers HD");
		} else {
		    extDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
			    + File.separator + "One Piece Wallpapers HD");
		}
		if (!extDir.exists()) {
		    extDir.mkdirs();
		}

		// From here fileuri changes from the asset path to the target file's URI.
		String fileDirPath = extDir.getAbsolutePath();
		if (fileDirPath != null) {
		    String filePath = uniqueFilePath(fileDirPath, fileName, fileExt);
		    if (filePath != null) {
			fileuri = Uri.parse(filePath);
			if (fileuri != null)
			    file = new File(fileuri.getPath());
		    }
		} else {
		    fileuri = null;
		}

		// On a copy failure the partial file is deleted and a toast shown, but the file URI is
		// still returned to the caller.
		if (file != null) {
		    try {
			AssetFileDescriptor desc = getResources().getAssets().openFd(assetPath);
			copyAsset(desc, file);
			final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				fileuri);
			sendBroadcast(intent);
		    } catch (IOException e) {
			e.printStackTrace();
			file.delete();
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		    }
		}
	    }
	}
	return fileuri;
    }

    private static String uniqueFilePath(String dirPath, String fileName, String fileExt) {
	String filePath;
	File file;
	filePath = fileName + fileExt;
	file = new File(dirPath, filePath);
	int count = 0;
	while (file.exists()) {
	    count++;
	    filePath = fileName + count + fileExt;
	    file = new File(dirPath, filePath);
	}
	return "file://" + dirPath + File.separator + filePath;
    }

    /**
     * Copies in 8 KB chunks and closes both streams in finally; any IOException is printed and
     * rethrown so prepareWallpaperUri can clean up.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException {
	InputStream in = null;
	OutputStream out = null;
	try {
	    int bytesRead = 0;
	    byte[] buffer = new byte[8192];
	    in = new BufferedInputStream(afd.createInputStream());
	    out = new BufferedOutputStream(new FileOutputStream(dst));
	    while ((bytesRead = in.read(buffer)) != -1) {
		out.write(buffer, 0, bytesRead);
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

    @SuppressLint("WorldReadableFiles")
    @SuppressWarnings("deprecation")
    private void setWallpaper(final int position) {
	if (wallpaperEnabled) {
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
		String assetpath = getPhotoPath(position);
		if (assetpath != "") {
		    InputStream photoStream = null;
		    try {
			// Set before streaming so the WALLPAPER_CHANGED broadcast that follows shows the
			// success toast.
			wallpaperPending = true;
			photoStream = getResources().getAssets().open(assetpath);
			WallpaperManager wpMgr = WallpaperManager.getInstance(this);
			try {
			    wpMgr.setStream(photoStream);
			} finally {
			    photoStream.close();
			}
			getActivityTitleForAnalytics();
			return;
		    } catch (IOException ex) {
			wallpaperPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		    }
		}
	    } else {
		if (wallpaperEnabled) {
		    String assetpath = getPhotoPath(position);
		    if (assetpath != "") {
			Uri fileuri = prepareWallpaperUri(position, wallpaperEnabled);
			File file = new File(fileuri.getPath());
			ContentResolver resolver = getContentResolver();
			String filePath = file.getAbsolutePath();
			String[] projection = new String[] {MediaStore.Images.ImageColumns._ID};
			// Looks up an existing MediaStore row whose DATA column equals the copied file's
			// absolute path; a row with id 42 becomes EXTERNAL_CONTENT_URI plus "/42".
			Cursor cur = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
			Uri imageUri = null;
			if (cur != null && cur.moveToFirst()) {
			    int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				    String.valueOf(id));
			} else {
			    // A new row is inserted only if the copy really exists on disk; otherwise imageUri
			    // stays null and no chooser is shown.
			    if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
			    }
			}
			if (cur != null) {
			    cur.close();
			}
			if (imageUri != null) {
			    final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			    wallpaperIntent.setDataAndType(imageUri, "image/*");
			    wallpaperIntent.putExtra("mimeType", "image/*");
			    // The grant flags let the chosen app read the MediaStore URI.
			    wallpaperIntent.addFlags(
				    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			    Intent createdIntent = Intent.createChooser(wallpaperIntent,
				    getString(R.string.set_as_chooser_title));
			    // NEW_TASK lets the chooser run in its own task.
			    createdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    getActivityTitleForAnalytics();
			    try {
				startActivity(createdIntent);
			    } catch (ActivityNotFoundException ex) {
				// With no app able to take ATTACH_DATA, the helper's fallback is used if it has
				// one; only otherwise is the asset streamed straight in.
				if (WallpaperHelper.hasFallback()) {
				    WallpaperHelper.showFallback(this);
				} else {
				    try {
					if (assetpath != "") {
					    InputStream photoStream = null;
					    try {
						wallpaperPending = true;
						photoStream = getResources().getAssets().open(assetpath);
						WallpaperManager wpMgr = WallpaperManager.getInstance(this);
						try {
						    wpMgr.setStream(photoStream);
						} finally {
						    photoStream.close();
						}
						getActivityTitleForAnalytics();
						return;
					    } catch (IOException ex1) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
						return;
					    }
					}
				    } catch (NullPointerException ex1) {
				    }
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Toasts only when a direct-stream route set wallpaperPending; the chooser route never sets
     * it, so wallpaper changes made that way show no toast here.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    if (wallpaperPending) {
		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		wallpaperPending = false;
	    }
	}
    }

}
