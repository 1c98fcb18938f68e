package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery168406. */
public class Gallery168406_Content extends GalleryContent {
    public Gallery168406_Content() {
        super("Gallery168406/gallery_841547_681005_168406/", R.array.Gallery168406_photo_files, R.string.Gallery168406_activity_title);
    }
}
