/*
 * Shows one photo full size: a subclass supplies the asset folder, the photo_files array and the
 * title, and onCreate picks the file named at the intent's index_position, then shows it from the
 * shared ImageCache or leaves it to an ImageLoadTask.
 */
package com.torvilia.onepiecewallpapershd;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A photo's detail screen: shows the full-size photo at the "index_position" extra of its
 * gallery's photo_files array, under its gallery's title. Up returns to the gallery.
 */
public abstract class GalleryContent extends AndromoActivity {
    private final String assetFolder;
    private final int photoFilesId;
    private final int titleId;

    /**
     * @param assetFolder the gallery's asset folder, ending in "/"
     */
    GalleryContent(String assetFolder, int photoFilesId, int titleId) {
        this.assetFolder = assetFolder;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate calls setContentView(), so the layout, and with it R.id.photo, exists
        // only after this call.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // A missing extra means the first photo; index 2 picks the third name of photo_files, and
        // an index past the array's end throws.
        int position = getIntent().getIntExtra("index_position", 0);
        String assetPath = assetFolder + getResources().getStringArray(photoFilesId)[position];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag is set first because an ImageLoadTask started below sets its result only while
        // the tag still equals this path; a cache hit clears the tag, so no pending load replaces
        // the shown image.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageCache.getInstance(this).loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** The gallery this screen returns to. */
    @Override
    public String[] getParentClassNamesArray() {
        return new String[] {getParentActivityIntent().getComponent().getClassName()};
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
