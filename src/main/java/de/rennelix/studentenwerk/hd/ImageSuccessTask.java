/*
 * Posted by the service image loader after a download; on the handler thread it shows the bitmap
 * and stops the progress indicator.
 */
package de.rennelix.studentenwerk.hd;

import android.graphics.Bitmap;

/**
 * Insert the loaded picture at the UI Thread
 */
class ImageSuccessTask implements Runnable {
	final ServiceImageLoader loader;
	final Bitmap bitmap;
	
	ImageSuccessTask(ServiceImageLoader task, Bitmap bitmap) {
		this.loader = task;
		this.bitmap = bitmap;
	}
	
	
	@Override
	public void run() {
	   loader.imageView.setImageBitmap(bitmap);
	   loader.detail.setProgressBarIndeterminateVisibility(false);
	}
}
