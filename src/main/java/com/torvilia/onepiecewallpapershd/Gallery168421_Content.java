package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery168421. */
public class Gallery168421_Content extends GalleryContent {
    public Gallery168421_Content() {
        super("Gallery168421/gallery_841547_681005_168421/", R.array.Gallery168421_photo_files, R.string.Gallery168421_activity_title);
    }
}
