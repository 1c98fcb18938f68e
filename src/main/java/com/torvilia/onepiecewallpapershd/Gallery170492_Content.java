package com.torvilia.onepiecewallpapershd;

/** Detail screen of a photo of Gallery170492. */
public class Gallery170492_Content extends GalleryContent {
    public Gallery170492_Content() {
        super("Gallery170492/gallery_841547_681005_170492/", R.array.Gallery170492_photo_files, R.string.Gallery170492_activity_title);
    }
}
