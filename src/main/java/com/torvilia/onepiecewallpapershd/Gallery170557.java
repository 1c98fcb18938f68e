/*
 * Shows a grid of image assets bundled with the app and lets the user open one in a detail screen,
 * set it as wallpaper, or share it. onCreate sizes square cells to the display, and PhotoAdapter
 * binds each cell's thumbnail through ImageCache. Each PhotoViewHolder sends taps to
 * openPhotoDetail and builds a context menu whose item id is the adapter position, which
 * onContextItemSelected then handles. Wallpaper requests first pass a storage-permission check,
 * then setAsWallpaper copies the asset to public storage and hands it to the system chooser, or
 * writes it directly through WallpaperManager. The wallpaperPending flag is shared with a receiver
 * that is registered in onCreate and unregistered in onDestroy.
 */
package com.torvilia.onepiecewallpapershd;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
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

public class Gallery170557 extends AndromoActivity
implements ItemClickListener
{
	private int itemSize=0;
	private int spanCount=0;
	/**
	 * Static, so one checker serves every instance of this activity; isParentReachable uses it.
	 */
	private static AndromoActivity.ActivityParentChecker helper = new AndromoActivity.ActivityParentChecker();
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads, so a later change to the feature flag has no effect
	 * until the process restarts; the holder and menu code read it as well.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	PhotoAdapter adapter;
	/**
	 * Holds the adapter position of the chosen photo across the asynchronous permission request,
	 * so onRequestPermissionsResult can call setAsWallpaper with it.
	 */
	private int pendingItemId;
	/**
	 * Set just before a direct WallpaperManager write and cleared by WallpaperChangeReceiver,
	 * which only shows its success toast while this is true.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Set to 2 before a rationale dialog asks for permission; onRequestPermissionsResult only acts
	 * on case 2.
	 */
	int permissionRequestCode;
	/**
	 * -1 means no id has been assigned yet; onCreate then fetches one from ActivityIdProvider.
	 */
	int activityId = -1;
	/**
	 * 0 selects a linear list, 1 a grid with spacing decoration; any other value falls back to a
	 * list.
	 */
	private int layoutMode = 1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private int lastIndex = -1;
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	private Uri prepareImageUri(int index, boolean isWallpaper)
	{
		String assetPath = getAssetPath(index);
		Uri uri = null;
		File file = null;
		
		if(assetPath != "")
		{
			uri = Uri.parse(assetPath);
			
			if(uri == null)
			{
				return null;
			}
			
			String lastPathSegment = uri.getLastPathSegment();
			String suffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
			String prefix;
			
			if(isWallpaper)
			{
				if(lastPathSegment == null || "".equals(lastPathSegment))
				{
					lastPathSegment = "wallpaper.jpg";
				}

				prefix = "wallpaper";
				suffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
			}
			else
			{
				prefix = lastPathSegment;

				if(lastPathSegment == null || "".equals(lastPathSegment))
				{
					prefix = "image";
					suffix = ".jpg";
				}
			}

			File destDir;
			
			// Froyo added getExternalStoragePublicDirectory; older releases build the same
			// Pictures path by hand from the storage root.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "One Piece Wallpapers HD");
			}
			else
			{
				destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +  File.separator + "One Piece Wallpapers HD");
			}

			if(destDir.exists() == false)
			{
				destDir.mkdirs();
			}
			
			String path = destDir.getAbsolutePath();
			String url = null;
			
			if(path != null)
			{
				// Picks a name that does not exist yet, so an earlier copy is never overwritten.
				url = buildUniqueFileUrl(path, prefix, suffix);
			}

			if(url != null)
			{
				uri = Uri.parse(url);
				if(uri != null)
				{
					// file stays null when no url was built, so the copy below is skipped.
					file = new File(uri.getPath());
				}
			}
			else
			{
				uri = null;
			}

			if(file != null)
			{
				try
				{
					copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
					// Scanning the new file lets setAsWallpaper find it through a MediaStore query
					// by its DATA path.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				}
				catch(IOException e)
				{
					e.printStackTrace();
					file.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		
		return uri;
	}

	private static String buildUniqueFileUrl(String folder, String baseName, String extension)
	{
		String filename = baseName + extension;
		File file = new File(folder, filename);
		int i = 0;
		
		while(file.exists())
		{
			i++;
			filename = baseName + i + extension;
			file = new File(folder, filename);
		}
		
		return "file://" + folder + File.separator + filename;
	}

	/**
	 * Streams the asset into dest in 8 KB chunks. Read and write errors are printed and rethrown
	 * so the caller can delete the partial file; both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException
	{
		// Open the source file and read in chunks
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));

			int count;
			// read returns -1 at end of stream; count can be less than the buffer size, so only
			// count bytes are written.
			while((count = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, count);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if(in != null)
				{
					in.close();
				}
				if(out != null)
				{
					out.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position to the asset path inside the gallery folder. An empty entry in the
	 * photo_files array gives "", which the callers treat as "no image". An index outside the
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int index)
	{
		String assetPath = "";
		int photoFilesArrayRes = R.array.Gallery170557_photo_files;
		String path = "Gallery170557/gallery_841547_681005_170557/";
		// The same position indexes this array and the thumbnail array in PhotoAdapter, so the two
		// arrays must list images in the same order.
		String[] photoFiles = getResources().getStringArray(photoFilesArrayRes);
		
		if(!"".equals(photoFiles[index]))
		{
			assetPath = path + photoFiles[index];			
		}
		
		return assetPath;
	}

	/**
	 * Does nothing when wallpapers are disabled. Releases below Gingerbread without chooser
	 * support write the asset straight into WallpaperManager. Every other release copies the image
	 * out and offers it to apps through an ACTION_ATTACH_DATA chooser.
	 */
	private void setAsWallpaper(int index)
	{
		String assetPath;
		InputStream istr;
		WallpaperManager manager;

		if(wallpaperEnabled == false)
		{
			return;
		}

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
		{
			/* Older OS, set wallpaper directly */
			assetPath = getAssetPath(index);
			if(assetPath != "")
			{
				try
				{
					// Set before the write so the WALLPAPER_CHANGED broadcast it triggers finds
					// the flag raised and shows the success toast.
					wallpaperPending = true;
					istr = getResources().getAssets().open(assetPath);
					manager = WallpaperManager.getInstance(this);
					try
					{
						manager.setStream(istr);
					}
					finally
					{
						istr.close();
					}
					getActivityTitleForAnalytics();
				}
				catch(IOException ioe)
				{
					// The write failed, so no broadcast will clear the flag; it is reset here
					// instead.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			/* Newer OS, let the OS handle setting wallpaper */
			if(wallpaperEnabled)
			{
				assetPath = getAssetPath(index);

				if(assetPath != "")
				{
					Uri wallpaperUri = prepareImageUri(index, wallpaperEnabled);
					
					File file = new File(wallpaperUri.getPath());
					String absPath = file.getAbsolutePath();
					ContentResolver cr = getContentResolver();
					Uri contentUri = null;
					Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] { absPath }, null);

					if(c != null && c.moveToFirst())
					{
						int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if(file.exists())
					{
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, absPath);
						contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if(c != null)
					{
						c.close();
					}

					if(contentUri != null)
					{
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The receiving app needs access to the content Uri, so read and write
						// grants travel with the intent.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// Needed because the chooser is started as a new task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try
						{
							startActivity(chooserIntent);
						}
						catch(ActivityNotFoundException e)
						{
							if(WallpaperHelper.hasFallback())
							{
								WallpaperHelper.showFallback(this);
							}
							else
							{
								try
								{
									if(assetPath != "")
									{
										try
										{
											wallpaperPending = true;
											istr = getResources().getAssets().open(assetPath);
											manager = WallpaperManager.getInstance(this);
											try
											{
												manager.setStream(istr);
											}
											finally
											{
												istr.close();
											}
											getActivityTitleForAnalytics();
										}
										catch(IOException ioe)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch(NullPointerException e2)
								{
									// no handler
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery170557_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return helper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

    @Override
    public final void openPhotoDetail(int itemId)
    {
		try
		{
			// Loaded by name, so a missing detail class only makes the tap do nothing instead of
			// failing to compile or crashing.
			Class<?> activityClass = Class.forName("com.torvilia.onepiecewallpapershd.Gallery170557_Content");
			Intent intent = new Intent(this, activityClass);
			// CLEAR_TOP reuses an existing detail screen already on the back stack instead of
			// stacking another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the grid position under "index_position".
			intent.putExtra("index_position", itemId);
			ActivityLauncher.launch(this, intent);
		}
		catch(ClassNotFoundException e)
		{
		}
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		
		// NO_POSITION is given when the holder had no adapter position. Group 1 is wallpaper and
		// group 3 is share, as added in onCreateContextMenu.
		if(itemId != RecyclerView.NO_POSITION)
		{
			switch(item.getGroupId())
			{
				case 1:
					// With write permission already granted the wallpaper is set at once.
					// Otherwise the position is saved and permission is requested, with a
					// rationale dialog first when the system asks for one. The result arrives in
					// onRequestPermissionsResult.
					if(wallpaperEnabled)
					{
						this.permissionRequestCode = 2;
						pendingItemId = itemId;
						if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// Permission is not granted
							if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String message = getString(R.string.file_save_permission_request);
								
								DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
								{
								
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// Cancel dismisses the dialog without requesting, so no
										// wallpaper is set.
										if(which != Dialog.BUTTON_POSITIVE)
										{
											return;
										}

										// Make request
										ActivityCompat.requestPermissions(Gallery170557.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								   }
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);
								builder.create().show();
							}
							else
							{
								// Make request
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
							}
						}
						else
						{
							// Permission is already granted
							setAsWallpaper(pendingItemId);
						}
					}
					
					return true;
					
				// No menu item is added with group 2; the case only consumes such an event.
				case 2:
					return true;
					
				case 3:
					if(shareEnabled)
					{
						Intent shareIntent = null;
						
						if(shareEnabled)
						{
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetPath = getAssetPath(itemId);
							
							if(assetPath != "")
							{
								// The image is shared through this app's FileAssetProvider
								// authority with the asset path appended, so nothing is copied to
								// storage for sharing.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.torvilia.onepiecewallpapershd.provider.FileAssetProvider/" + assetPath));
								shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
							else
							{
								// An empty asset path leaves nothing to share, so no chooser is
								// started.
								shareIntent = null;
							}
						}
						if(shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
					
					return true;
					
				default:
					return super.onContextItemSelected(item);
			}
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver only reacts while
		// wallpaperPending is set.
		registerReceiver(wallpaperReceiver, filter);
		
		if(this.activityId == -1)
		{
			this.activityId = ActivityIdProvider.getActivityId(this);
		}
		setToolbarTitle(R.string.Gallery170557_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		
		if(recyclerView !=null)
		{
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Cells target a third of the shorter screen side; the span is then rounded up and the
			// width split evenly. Example: 1920x1080 gives itemSize min(640,360)=360, spanCount
			// 1920/360=5, 5 < 5.33 so 6, then itemSize 1920/6=320. For 1080x1920 it is 360, span
			// 3, no rounding, cell 360.
			itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
 			spanCount = display.getWidth()/itemSize;

			if(spanCount < (double)display.getWidth()/itemSize)
			{
				spanCount = spanCount + 1;
			}

			// Recomputed so the columns fill the width exactly; spanCount is at least 1 here
			// because itemSize never exceeds a third of the width.
			itemSize = display.getWidth()/spanCount;

			recyclerView.setHasFixedSize(true);
			switch(layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					// The number of Columns
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					// Just in case, just use the list layout manager.
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, itemSize, this);
			if(layoutMode == 1)
			{
				// Spacing is added only in grid mode; the list layout gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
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
		// Repeats the ad load from onCreate into the same container once the base class signals a
		// delayed load.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Registered in onCreate; without this the activity would leak the receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Permission granted, set as wallpaper
					setAsWallpaper(pendingItemId);
				}
				
				break;
			}
				
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				
				break;
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Handle any resume tasks here.
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Handle any start tasks here.
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Handle any stop tasks here.
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

    /**
     * Supplies one square thumbnail cell per entry of the photo index array. The item count is
     * that array's length, and a cell's position is the index later passed to getAssetPath for
     * wallpaper and share.
     */
    public static final class PhotoAdapter
    extends RecyclerView.Adapter
	{
		Resources resources = null;
		String[] photoFiles;
		int photoIndexArrayRes = R.array.Gallery170557_photo_index_files;
		private int thumbSize;
		private ItemClickListener clickListener;
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;

		public PhotoAdapter(Context context, int size, ItemClickListener listener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);

			Resources resources = context.getResources();
			this.resources = resources;
			this.photoFiles = resources.getStringArray(photoIndexArrayRes);
			this.thumbSize = size;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
		{
			PhotoViewHolder vh = (PhotoViewHolder) holder;

			if(vh == null)
			{
				return;
			}

			ImageView image = vh.thumbnail;
			
			if(image == null)
			{
				return;
			}

			// The thumbnail array shares the gallery folder with the full images but is a separate
			// resource array.
			String path = "Gallery170557/gallery_841547_681005_170557/" + photoFiles[position];
			ImageLoadTask task = new ImageLoadTask(image, path);
			// The path is stored as the view's tag before the cache lookup. When the cache returns
			// a drawable at once, it is shown and the tag cleared; when it returns null, the tag
			// stays and the image is left to the task handed to the cache.
			image.setTag(path);
			BitmapDrawable drawable = this.imageCache.loadDrawable(path, task);
			
			if(drawable != null)
			{
				image.setImageDrawable(drawable);
				image.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, this.thumbSize, this.clickListener);
		}

		/**
		 * Binds a cell's click and long-press to the shared ItemClickListener and sizes its
		 * ImageView to a thumbSize square.
		 */
		public static final class PhotoViewHolder
		extends RecyclerView.ViewHolder
		implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private ItemClickListener clickListener;
			ImageView thumbnail = null;
			
			public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener)
			{
				super(itemView);
				this.clickListener = listener;

				itemView.setOnClickListener(this);
				// The context menu is only wired up when at least one of its two items can appear.
				if(wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				ImageView image = (ImageView)itemView.findViewById(R.id.thumbnail);

				if(image != null)
				{
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
					image.setLayoutParams(layoutParams);
					thumbnail = image;
				}
			}

			@Override
			public final void onClick(View view)
			{
				if(clickListener != null)
				{
					// The current adapter position is read at click time, so it follows items that
					// moved after binding.
					final int position = getAdapterPosition();
					clickListener.openPhotoDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position is stored as each item's id, and the group id selects the action in
				// onContextItemSelected: 1 for wallpaper, 3 for share.
				final int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if(wallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if(shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
    }
	
	/**
	 * Shows the success toast only for wallpaper changes this activity started. The flag is
	 * cleared so later changes from elsewhere stay silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
