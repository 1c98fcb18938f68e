package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery165190. */
public class Gallery165190_Content extends GalleryContent {
    public Gallery165190_Content() {
        super("Gallery165190/gallery_841547_681005_165190/", R.array.Gallery165190_photo_files, R.string.Gallery165190_activity_title);
    }
}
