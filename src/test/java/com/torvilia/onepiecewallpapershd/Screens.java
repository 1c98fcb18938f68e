package com.torvilia.onepiecewallpapershd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

/** Helpers shared by the screen tests. */
final class Screens {
    static final String[] GALLERIES = {"165190", "168406", "168409", "168421", "170492", "170557", "170559", "170564", "170567"};

    private Screens() {
    }

    /** Starts the gallery and lets its thumbnails load. */
    static Activity open(String gallery) throws Exception {
        Class<? extends Activity> screen = Class.forName(Screens.class.getPackage().getName() + ".Gallery" + gallery).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        finishImageLoads();
        return activity;
    }

    /**
     * Long-presses the thumbnail at the position and picks the menu item of the group, as the
     * context menu does; returns what the gallery answers.
     */
    static boolean pick(Activity gallery, int position, int group) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        recycler.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group) {
                assertEquals(position, item.getItemId());
                return gallery.onContextItemSelected(item);
            }
        }
        throw new AssertionError("no menu item of group " + group);
    }

    /** Lets the image tasks queued so far finish, then runs their results on the main thread. */
    static void finishImageLoads() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String[] array(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "array", activity.getPackageName());
        return activity.getResources().getStringArray(id);
    }

    static String folder(String gallery) {
        return "Gallery" + gallery + "/gallery_841547_681005_" + gallery + "/";
    }

    static Bitmap asset(Activity activity, String path) throws IOException {
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /** True where the view shows exactly the image of the asset. */
    static boolean shows(ImageView view, Activity activity, String path) throws IOException {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(asset(activity, path));
    }
}
