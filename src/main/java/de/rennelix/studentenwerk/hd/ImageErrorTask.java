package de.rennelix.studentenwerk.hd;

import android.widget.Toast;

/**
 * Show an error at the UI Thread when loading the picture failed.
 */
class ImageErrorTask implements Runnable {
	final ServiceImageLoader loader;
	
	ImageErrorTask(ServiceImageLoader loader) {
		this.loader = loader;
	}

	
	@Override
	public void run() {
		// Runs on the handler's UI thread, so the toast can be shown.
		Toast.makeText(loader.detail, R.string.error_loadImage, Toast.LENGTH_LONG).show();
		// Hide progress bar
		loader.detail.setProgressBarIndeterminateVisibility(false);
	}
}
