package de.rennelix.studentenwerk.hd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Load the complex image from the web in a background thread and
 * pass it to the UI thread. Requires internet connection.
 * If this fails an error toast is shown.
 */
class ComplexImageLoader implements Runnable {
	/**
	 * Runs off the UI thread; all view changes go through the handler.
	 */
	final ViewWohnkomplexDetail detail;
	final int complexId;
	final Handler handler;
	final ImageView imageView;
    
    ComplexImageLoader(ViewWohnkomplexDetail detail, int complexId, Handler handler, ImageView imageView) {
    	this.detail = detail;
    	this.complexId = complexId;
    	this.handler = handler;
    	this.imageView = imageView;
    }
    
    
	@Override
	public void run() {
    	HttpURLConnection httpURLConnection = null;
    	try {
	        // The picture file is named after the complex ID, e.g. ID 7 loads "7.jpg".
	        URL url = new URL("https://www.housing-services.example/download/pdf/bilder-wohnen/" + complexId + ".jpg");
	        httpURLConnection = (HttpURLConnection) url.openConnection();
	        httpURLConnection.setRequestMethod("GET");
	        httpURLConnection.connect();

	        // decodeStream returns null for data it cannot decode, and that null is posted as a
	        // success.
	        Bitmap bitmap = BitmapFactory.decodeStream(httpURLConnection.getInputStream());
	        handler.post(new ComplexImageSuccessTask(this, bitmap));

    	} catch (Exception e) {
            // Any failure, from URL to network to decoding, ends in the error task on the
            // handler's thread.
            handler.post(new ComplexImageErrorTask(this));
    	} finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
    	}
    }
}
