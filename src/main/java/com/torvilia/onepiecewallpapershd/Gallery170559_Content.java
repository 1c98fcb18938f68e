package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery170559. */
public class Gallery170559_Content extends GalleryContent {
    public Gallery170559_Content() {
        super("Gallery170559/gallery_841547_681005_170559/", R.array.Gallery170559_photo_files, R.string.Gallery170559_activity_title);
    }
}
