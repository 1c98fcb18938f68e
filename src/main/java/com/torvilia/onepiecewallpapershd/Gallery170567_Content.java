package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery170567. */
public class Gallery170567_Content extends GalleryContent {
    public Gallery170567_Content() {
        super("Gallery170567/gallery_841547_681005_170567/", R.array.Gallery170567_photo_files, R.string.Gallery170567_activity_title);
    }
}
