package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery170564. */
public class Gallery170564_Content extends GalleryContent {
    public Gallery170564_Content() {
        super("Gallery170564/gallery_841547_681005_170564/", R.array.Gallery170564_photo_files, R.string.Gallery170564_activity_title);
    }
}
