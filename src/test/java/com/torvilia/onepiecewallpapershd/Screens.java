package com.torvilia.onepiecewallpapershd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Helpers shared by the screen tests. */
final class Screens {
    static final String[] GALLERIES = {"165190", "168406", "168409", "168421", "170492", "170557", "170559", "170564", "170567"};

    private Screens() {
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

    /** True where the view shows exactly the image of the asset. */
    static boolean shows(ImageView view, Activity activity, String path) throws IOException {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(asset(activity, path));
    }
}
