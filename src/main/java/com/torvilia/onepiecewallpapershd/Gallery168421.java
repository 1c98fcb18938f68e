/*
 * Shows the bundled image assets as a scrollable grid or list of thumbnails and lets the user
 * open, share, or set one as the wallpaper. onCreate sizes square columns from the display and
 * hands that size to PhotoAdapter, whose view holders send taps to openPhotoDetail and build a
 * long-press menu whose group id is the action and whose item id is the position. The wallpaper
 * action may first wait for the storage permission, so the chosen position and request code are
 * stored in fields that onRequestPermissionsResult and the rationale dialog read later.
 * setAsWallpaper copies the asset into the public Pictures folder, registers it with MediaStore
 * and offers a "set as" chooser. If no app can take that chooser, it writes the asset straight to
 * WallpaperManager, and the wallpaper-changed receiver reports success with a toast.
 */
package com.torvilia.onepiecewallpapershd;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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

public class Gallery168421 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Creates the activity
	 * @param savedInstanceState saved state bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// Android throws when unregistering a receiver that was never registered.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

    			// -1 means no id has been assigned yet, so an id set before onCreate is kept.
    			if (activityId == -1)
			activityId = ActivityIdProvider.getActivityId(this);

        setToolbarTitle(R.string.Gallery168421_activity_title);

		recyclerView = (RecyclerView)findViewById(R.id.recycler);

    			if (recyclerView != null)
		{
			Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Takes a third of the shorter display side, then raises the column count so the
			// columns fill the width exactly. Example: 1920x1080 gives min(640, 360) = 360; 1920 /
			// 360 = 5 with a remainder, so the count becomes 6 and the final width is 1920 / 6 =
			// 320. A 1080x1920 display gives 360 and exactly 3 columns.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columnCount = display.getWidth() / columnWidth;
			// The integer quotient drops the remainder; comparing it with the double quotient
			// detects a remainder and adds one column, so no strip of the width is left uncovered.
			if (columnCount < (double)display.getWidth() / columnWidth)
				columnCount++;

			// Recomputed so that count times width fits inside the display width; the adapter
			// sizes each thumbnail to this value.
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// layoutMode is initialized to LAYOUT_GRID, so the grid branch is taken unless that
			// field changes; an unknown mode falls back to a single-column list.
			switch (layoutMode)
			{
				case LAYOUT_LINEAR:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case LAYOUT_GRID:
				{
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}

			recyclerView.setLayoutManager(layoutManager);
			// The activity is passed as the ItemClickListener, so taps on a thumbnail arrive in
			// openPhotoDetail.
			photoAdapter = new PhotoAdapter(this, columnWidth, this);

			if (layoutMode == LAYOUT_GRID)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

			recyclerView.setAdapter(photoAdapter);
		}

		// Ads are requested here at creation and again from onDelayedAdLoad, into the same layout.
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}

	/**
	 * The activity is being destroyed
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Handles a click on a menu option
	 * @param item The menu item that was clicked
	 * @return true if the click was handled
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Handles a click on a context menu option
	 * @param item The context menu item that was clicked
	 * @return true if the click was handled
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// carries the action. NO_POSITION is given for a holder no longer bound.
		final int selectedItemId = item.getItemId();
		if (selectedItemId != RecyclerView.NO_POSITION)
		{
			// Group ids are the CONTEXT_ constants added by
			// ThumbnailViewHolder.onCreateContextMenu.
			switch (item.getGroupId())
			{
				case CONTEXT_SHARE:
				{
					if (shareEnabled)
					{
						Intent intent = null;

						if (shareEnabled)
						{
							// The URI is the provider authority followed by the asset path, so
							// nothing is copied to storage for sharing.
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");

							String photoPath = getPhotoPath(selectedItemId);
							if (photoPath != "")
							{
								Uri fileUri = Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/" + photoPath);
								shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

								String chooserTitle = getString(R.string.share_using);
								intent = Intent.createChooser(shareIntent, chooserTitle);
							}
						}

						// intent stays null when the position has no asset path; the case then
						// breaks to the common return true.
						if (intent != null)
						{
							startActivity(intent);
							return true;
						}
					}

					break;
				}

				case CONTEXT_WALLPAPER:
				{
					if (wallpaperEnabled)
					{
						// Position and request code are kept in fields because the permission
						// result arrives later in onRequestPermissionsResult, possibly after the
						// rationale dialog, and that callback has no other way to know which item
						// was chosen.
						pendingRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
						this.selectedItemId = selectedItemId;

						if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// When Android says a rationale is due, the dialog's listener makes
							// the request on OK; cancel ends the action here.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);

								PermissionRationaleListener listener = new PermissionRationaleListener(this);
								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
								return true;
							}

							ActivityCompat.requestPermissions(this,
								new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
								WALLPAPER_PERMISSION_REQUEST_CODE);
							return true;
						}

						// The permission is already granted, so the wallpaper is set at once.
						setAsWallpaper(this.selectedItemId);
					}

					break;
				}
				// Group 2 is consumed with no action.
				case 2:
				{
					break;
				}
				default:
				{
					return super.onContextItemSelected(item);
				}
			}

			// Any handled group consumes the click, even when its action is disabled or the item
			// has no path.
			return true;
		}

		return super.onContextItemSelected(item);
	}
    /**
     * Static because the static nested ThumbnailViewHolder reads these flags to decide whether to
     * attach and fill a context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once at class initialization from FeatureFlags.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static AndromoActivity.ActivityParentChecker activityHelper = new AndromoActivity.ActivityParentChecker();
	int activityId = -1;
	private int savedPosition = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or when the
	 * wallpaper-changed broadcast arrives, so the success toast is tied to a direct write started
	 * here.
	 */
	private boolean wallpaperPending = false;
    /**
     * CONTEXT_SHARE and CONTEXT_WALLPAPER are menu group ids, not item ids; the item id carries
     * the position.
     */
    private static final int CONTEXT_SHARE = 3;
    private static final int CONTEXT_WALLPAPER = 1;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private static final int LAYOUT_LINEAR = 0;
    private static final int LAYOUT_GRID = 1;
    /**
     * Matched in onRequestPermissionsResult and reused by PermissionRationaleListener through
     * pendingRequestCode.
     */
    private static final int WALLPAPER_PERMISSION_REQUEST_CODE = 2;
    private int columnWidth = 0;
    private int columnCount = 0;
    private int layoutMode = LAYOUT_GRID;
    /**
     * Package-private so PermissionRationaleListener can read it when the user accepts the
     * rationale.
     */
    int pendingRequestCode;
    /**
     * Position awaiting the permission result; the local variable of the same name in
     * onContextItemSelected hides it, so writes there use this.
     */
    private int selectedItemId;
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Lookup the title to be used for this Activity (analytics)
	 * @return String to be used as activity title
	 */
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return this.getString(R.string.Gallery168421_activity_title);
	}

	/**
	 * Lookup the content type to be used for this Activity (analytics)
	 * @return String to be used as content type
	 */
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	/**
	 * Selects whether the toolbar should be enabled
	 * @return true if toolbar should be enabled
	 */
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	/**
	 * Selects whether the toolbar list should handle custom colors
	 * @return true if toolbar list should be handled
	 */
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	/**
	 * Gets the class name array
	 * @return Class name array
	 */
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Verifies if the parent Activity is reachable
	 * @return true if parent is reachable
	 */
	@Override
	protected boolean isParentReachable()
	{
		return activityHelper.isReachable(this, "material");
	}

	/**
	 * Selects whether this is a detail Activity or not
	 * @return true if this is a detail Activity
	 */
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	/**
	 * Saves an image asset to external storage pictures directory
	 * @param position Position of the asset
	 * @param isWallpaper Whether the copy is named as a wallpaper
	 * @return URI containing the path where the image was copied to
	 */
	private Uri saveImageToPictures(int position, boolean isWallpaper)
	{
		String photoPath = getPhotoPath(position);
		if (photoPath != "")
		{
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null)
			{
				// The last path segment is the asset file name, and the extension keeps its dot,
				// e.g. "a.jpg" gives ".jpg".
				String photoFullName = photoUri.getLastPathSegment();
				String photoExtension = photoFullName.substring(photoFullName.lastIndexOf("."));
				String photoName = "";

				// Wallpaper copies use the fixed base name "wallpaper" with the asset's extension,
				// so repeated saves become wallpaper.jpg, wallpaper1.jpg and so on via
				// uniqueFileUri.
				if (isWallpaper)
				{
					String wallpaperString = "wallpaper";
					if (photoFullName != null && !"".equals(photoFullName))
					{
						photoExtension = photoFullName.substring(photoFullName.lastIndexOf("."));
						photoName = wallpaperString;
					}
					else
					{
						photoName = wallpaperString;
						photoExtension = ".jpg";
					}
				}
				else
				{
					if (photoFullName != null && !"".equals(photoFullName))
					{
						photoExtension = photoFullName.substring(photoFullName.lastIndexOf("."));
						photoName = photoFullName;
					}
					else
					{
						photoName = "image";
						photoExtension = ".jpg";
					}
				}

				File pictures;
				// API 8 and later use the public Pictures directory; older releases build the same
				// path by hand under the storage root. Either way, images go into an app-named
				// subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
						 File.separator + "One Piece Wallpapers HD");
				}
				else
				{
					pictures = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Pictures" + File.separator + "One Piece Wallpapers HD");
				}

				// mkdirs also creates missing parents; if it fails, the later FileOutputStream
				// throws an IOException that the copy's catch handles.
				if (!pictures.exists())
					pictures.mkdirs();

				String fileUriString = null;
				String pictureDirectory = pictures.getAbsolutePath();
				if (pictureDirectory != null)
					fileUriString = uniqueFileUri(pictureDirectory, photoName, photoExtension);

				Uri newImageUri = null;
				File newImage = null;
				if (fileUriString != null)
				{
					newImageUri = Uri.parse(fileUriString);
					
					if (newImageUri != null)
						newImage = new File(newImageUri.getPath());
				}
					
				if (newImage != null)
				{
					try
					{
						AssetManager assetManager = getResources().getAssets();
						// openFd works only for assets stored uncompressed in the APK; a
						// compressed asset makes it throw an IOException, handled below.
						AssetFileDescriptor assetFile = assetManager.openFd(photoPath);
						copyAssetToFile(assetFile, newImage);
						// Asks the media scanner to index the new file so it appears in gallery
						// apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newImageUri));
						return newImageUri;
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// Removes the partly written file so a broken copy is not left in
						// Pictures.
						newImage.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return newImageUri;
			}
		}
		
		return null;
	}

	/**
	 * Builds a file URI whose file name is not yet taken in a directory
	 * @param pictureDirectory path of the directory where we are going to save the file
	 * @param photoName base name for the file
	 * @param photoExtension extension to be added to the file name
	 * @return file URI of the unused file name
	 */
	private static String uniqueFileUri(String pictureDirectory, String photoName, String photoExtension)
	{
		int counter = 0; 
		String actualFileName = photoName + photoExtension; 
		File f = new File(pictureDirectory, actualFileName); 
		
		while(f.exists())
		{
			counter++; 
			actualFileName = photoName + counter + photoExtension; 
			f = new File(pictureDirectory, actualFileName); 
		}

		return "file://" + pictureDirectory + File.separator + actualFileName;
	}

	/**
	 * Copies a file asset to an actual file 
	 * @param assetFile The source asset file  
	 * @param dstFile The destination file
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFile, File dstFile) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try 
		{
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			final int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			in = new BufferedInputStream(assetFile.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));

			for (int len; (len = in.read(buffer)) != -1;)
				out.write(buffer, 0, len);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Rethrown so saveImageToPictures can delete the partial destination and show its
			// toast.
			throw e;
		}
		finally 
		{
			try
			{
				// Input is closed before output; closing the buffered output also flushes the last
				// partial chunk to the file.
				if (in != null)
					in.close();

				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Gets the asset path of a photo given its position in the index 
	 * @param position position in the photo index 
	 */
	private String getPhotoPath(int position)
	{
		// Positions index this array, which is separate from the thumbnail array the adapter
		// reads, so both arrays must list the same photos in the same order. A position past the
		// end throws ArrayIndexOutOfBoundsException, and a blank entry yields an empty string.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery168421_photo_files);
		String photoFile = photoFiles[position];
		if (!"".equals(photoFile))
        {
            return "Gallery168421/gallery_841547_681005_168421/" + photoFile;
        }

		return "";
	}

	/**
	 * Sets an image as wallpaper
	 * @param position Position of the image in the image index
	 */
	private void setAsWallpaper(int position)
	{
		// Returns quietly when the wallpaper feature flag turns wallpapers off.
		if (!wallpaperEnabled)
			return;

		// On API 9 and later, or when WallpaperHelper reports chooser support, the image is
		// offered to other apps through a chooser; otherwise it is written directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported())
		{
			if (!wallpaperEnabled)
				return;

			String photoPath = getPhotoPath(position);
			if (photoPath != "")
			{
                // wallpaperEnabled is true here, so the copy is named as a wallpaper.
                final Uri newImageUri = saveImageToPictures(position, wallpaperEnabled);

				File newImage = new File(newImageUri.getPath());
				String newImagePath = newImage.getAbsolutePath();
				
				ContentResolver cr = this.getContentResolver();
				// Looks up an existing MediaStore row by file path, so a second row is not
				// inserted for the same file.
				Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
					new String[] { newImagePath }, null);
				
				Uri uri = null;			
				if (cursor != null && cursor.moveToFirst())
				{
					int newImageId = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
					uri = Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(newImageId));	
				}
				else if (newImage.exists())
				{
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, newImagePath);
					uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				if (cursor != null)
					cursor.close();
				
				if (uri != null)
				{
					// ATTACH_DATA with an image type lists the apps able to use the image; the
					// mimeType extra repeats the type for receivers that read it from the extras.
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);					
					String chooserTitle = getString(R.string.set_as_chooser_title);
					Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();	

					try
					{						
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException e)
					{
						// No app can take the chooser intent, so WallpaperHelper's fallback is
						// used if it has one; otherwise the asset is written straight to
						// WallpaperManager.
						if (WallpaperHelper.hasFallback())
						{
							WallpaperHelper.showFallback(this);
							return;
						}

						// Startup wallpaper direct set
						try
						{
							if (photoPath != "")
							{
								// Marked pending before the write, so the receiver shows the
								// success toast and clears the flag when the wallpaper-changed
								// broadcast arrives.
								wallpaperPending = true;
								AssetManager assetManager = getResources().getAssets();
								InputStream in = assetManager.open(photoPath);
								WallpaperManager manager = WallpaperManager.getInstance(this);
								try
								{
									// The stream is read from the asset itself, not from the saved
									// copy, and it is closed even if setStream throws.
									manager.setStream(in);
								}
								finally
								{
									in.close();
								}

								getActivityTitleForAnalytics();	
							}
						}
						catch (IOException e2)
						{
							// Clearing the flag keeps a later wallpaper change from producing a
							// success toast.
							wallpaperPending = false;
							String warningString = this.getString(R.string.failed_to_set_wallpaper);
							Toast toast = Toast.makeText(this, warningString, Toast.LENGTH_LONG);
							toast.show();
							return;
						}
						catch (NullPointerException e2) { }
					}
				}
			}
		}
		else
		{
			// Direct-write path for releases without chooser support; the pending flag is handled
			// as in the fallback above.
			String photoPath = getPhotoPath(position);
			if (photoPath != "")
			{
				try
				{
					wallpaperPending = true;
					AssetManager assetManager = getResources().getAssets();
					InputStream in = assetManager.open(photoPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try
					{
						manager.setStream(in);
					}
					finally
					{
						in.close();
					}

					getActivityTitleForAnalytics();	
				}
				catch (IOException e)
				{
					wallpaperPending = false;
					String warningString = this.getString(R.string.failed_to_set_wallpaper);
					Toast toast = Toast.makeText(this, warningString, Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WALLPAPER_PERMISSION_REQUEST_CODE: {
                    // Only one permission was requested, so the first result decides; an empty
                    // array means the request was interrupted, and nothing happens.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        setAsWallpaper(selectedItemId);
                    }
                }
                break;
            default:

                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override protected void onStart()
	{
		super.onStart();
	}

	@Override protected void onResume()
	{
		super.onResume();
	}

	@Override protected void onPause()
	{
		super.onPause();
	}

	@Override protected void onStop()
	{
		super.onStop();
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Every wallpaper-changed broadcast reaches this method, but the toast appears only
			// while a direct write started by this activity is pending.
			if (wallpaperPending){
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	Gallery168421.PhotoAdapter photoAdapter;

	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageCache imageCache = null;

		private final LayoutInflater inflater;

		private ItemClickListener clickListener;

		String[] photoFiles;
		Resources resources;
		private int thumbnailSize;
		/**
		 * Thumbnail names come from this array, whereas getPhotoPath reads the photo_files array
		 * for the same positions.
		 */
		int photoArrayId = R.array.Gallery168421_photo_index_files;

		public PhotoAdapter(Context context, int size, ItemClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			thumbnailSize = size;
			clickListener = listener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoAdapter.ThumbnailViewHolder thumbnailHolder = (PhotoAdapter.ThumbnailViewHolder)viewHolder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null)
			{
				// Uses the same folder prefix as getPhotoPath, so thumbnails and full images come
				// from one asset directory.
				String assetName = "Gallery168421/gallery_841547_681005_168421/" + photoFiles[position];
				ImageLoadTask imageTask = new ImageLoadTask(thumbnailHolder.thumbnail, assetName);
				// The tag records which asset the recycled view expects; it is cleared when the
				// cache returns a drawable right away, and otherwise stays set while imageTask,
				// handed to the cache, does the load.
				thumbnailHolder.thumbnail.setTag(assetName);

				BitmapDrawable drawable = imageCache.loadDrawable(assetName, imageTask);
				if (drawable != null)
				{
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Each holder gets the square size computed in onCreate and the same click listener.
			return new PhotoAdapter.ThumbnailViewHolder(v, thumbnailSize, clickListener);
		}

		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private ItemClickListener clickListener;

			ImageView thumbnail = null;

			public ThumbnailViewHolder(View view, int size, ItemClickListener listener)
			{
				super(view);

				clickListener = listener;
				view.setOnClickListener(this);
				// A long-press menu is attached only when at least one action is enabled.
				if (wallpaperEnabled || shareEnabled)
					view.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

				if (thumbnail != null)
				{
					// Makes the thumbnail a square of the column width; the params type assumes
					// the thumbnail's parent is a LinearLayout.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public void onClick(View view)
			{
				if (clickListener != null)
				{
					// getAdapterPosition can be NO_POSITION (-1) if the item was removed but not
					// yet laid out; the value is passed on as is.
					int position = getAdapterPosition();
					clickListener.openPhotoDetail(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
			{
				// The position becomes the item id and the action the group id, and
				// onContextItemSelected reads them back in that order.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
				{
					menu.add(CONTEXT_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(CONTEXT_SHARE, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public void openPhotoDetail(int position)
	{
		try
		{
			Intent intent;
			// The detail class is loaded by name, so if it is missing the tap does nothing.
			Class contentClass = Class.forName("com.torvilia.onepiecewallpapershd.Gallery168421_Content");
			intent = new Intent(this, contentClass);
			// CLEAR_TOP clears the activities above an existing detail instance instead of
			// stacking another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e) { }
	}
}
