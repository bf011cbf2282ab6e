package de.rennelix.studentenwerk.hd;

import android.widget.Toast;

/**
 * Show an error at the UI Thread when loading the image failed.
 */
class BitmapErrorRunnable implements Runnable {

    final ImageLoaderTask loader;

    BitmapErrorRunnable(ImageLoaderTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity, R.string.error_loadImage, Toast.LENGTH_LONG).show();
        this.loader.activity.setProgressBarIndeterminateVisibility(false);
    }
}
