package com.torvilia.onepiecewallpapershd;

/** Receives a tap on a thumbnail of a photo index. */
interface ItemClickListener {
    void openPhotoDetail(int position);
}
