package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery170557. */
public class Gallery170557_Content extends GalleryContent {
    public Gallery170557_Content() {
        super("Gallery170557/gallery_841547_681005_170557/", R.array.Gallery170557_photo_files, R.string.Gallery170557_activity_title);
    }
}
