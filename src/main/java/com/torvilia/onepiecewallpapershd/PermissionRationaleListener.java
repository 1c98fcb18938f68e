/*
 * Handles the buttons of the storage-permission rationale dialog that the gallery shows. The
 * positive button asks for write access, and any other button closes the dialog without a request.
 */
package com.torvilia.onepiecewallpapershd;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    /**
     * Held so the request is made from the gallery activity and its result reaches that activity.
     */
    final Gallery168421 owner;

    PermissionRationaleListener(Gallery168421 gallery) {
        this.owner = gallery;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // The positive button requests with the owner's stored code so the owner's result
            // handler matches it.
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(this.owner, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.owner.pendingRequestCode);
                return;
            default:
                return;
        }
    }
}
