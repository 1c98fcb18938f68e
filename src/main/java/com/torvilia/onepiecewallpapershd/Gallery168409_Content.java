package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery168409. */
public class Gallery168409_Content extends GalleryContent {
    public Gallery168409_Content() {
        super("Gallery168409/gallery_841547_681005_168409/", R.array.Gallery168409_photo_files, R.string.Gallery168409_activity_title);
    }
}
