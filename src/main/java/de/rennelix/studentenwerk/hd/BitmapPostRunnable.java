/*
 * Runs on the handler's thread once an image download finishes. It shows the decoded bitmap in the
 * loader's image view and hides the activity's indeterminate progress indicator.
 */
package de.rennelix.studentenwerk.hd;

import android.graphics.Bitmap;

/**
 * Load image into the image view.
 */
class BitmapPostRunnable implements Runnable {
    
    final ImageLoaderTask loader;
    final Bitmap bitmap;

    BitmapPostRunnable(ImageLoaderTask loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.loader.imageView.setImageBitmap(bitmap);
        this.loader.activity.setProgressBarIndeterminateVisibility(false);
    }
}
