/*
 * Runs on the loader's handler thread, putting the downloaded bitmap into the loader's image view
 * and hiding the detail activity's progress indicator.
 */
package de.rennelix.studentenwerk.hd;

import android.graphics.Bitmap;

/**
 * Insert the loaded picture at the UI Thread.
 */
class ComplexImageSuccessTask implements Runnable {
	final ComplexImageLoader loader;
	final Bitmap bitmap;
	
	ComplexImageSuccessTask(ComplexImageLoader loader, Bitmap bitmap) {
		this.loader = loader;
		this.bitmap = bitmap;
	}
	
	
	@Override
	public void run() {
	   loader.imageView.setImageBitmap(bitmap);
	   loader.detail.setProgressBarIndeterminateVisibility(false);
	}
}
