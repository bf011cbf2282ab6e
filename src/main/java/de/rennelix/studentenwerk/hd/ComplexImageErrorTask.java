package de.rennelix.studentenwerk.hd;

import android.widget.Toast;

/**
 * Show an error at the UI Thread when loading the picture failed.
 */
class ComplexImageErrorTask implements Runnable {
	final ComplexImageLoader loader;
	
	ComplexImageErrorTask(ComplexImageLoader task) {
		this.loader = task;
	}

	
	@Override
	public void run() {
		// Runs on the handler's UI thread, so the toast can be shown.
		Toast.makeText(loader.detail, R.string.error_loadImage, Toast.LENGTH_LONG).show();
		// Hide progress bar
		loader.detail.setProgressBarIndeterminateVisibility (false);
	}
}
