package de.rennelix.studentenwerk.hd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Load the service image from the web in a background thread and
 * pass it to the UI thread. Requires internet connection.
 * If this fails an error toast is shown.
 */
class ServiceImageLoader implements Runnable {
	/**
	 * Runs off the UI thread; all view changes go through the handler.
	 */
	final ViewServiceDetail detail;
	final int serviceId;
	final Handler handler;
	final ImageView imageView;
    
    ServiceImageLoader(ViewServiceDetail detail, int serviceId, Handler handler, ImageView imageView) {
    	this.detail = detail;
    	this.serviceId = serviceId;
    	this.handler = handler;
    	this.imageView = imageView;
    }
    
    
	@Override
	public void run() {
    	HttpURLConnection httpURLConnection = null;
    	try {
	        // The picture file is named after the service ID, e.g. ID 15 loads "15.jpg".
	        URL url = new URL(" https://www.campus-services.example/sites/default/files/download/pdf/bilder-service/" + serviceId + ".jpg");
	        httpURLConnection = (HttpURLConnection) url.openConnection();
	        httpURLConnection.setRequestMethod("GET");
	        httpURLConnection.connect();

	        // decodeStream returns null for data it cannot decode, and that null is posted as a
	        // success.
	        Bitmap bitmap = BitmapFactory.decodeStream(httpURLConnection.getInputStream());
	        handler.post(new ImageSuccessTask(this, bitmap));

    	} catch (Exception e) {
            // Any failure, from URL to network to decoding, ends in the error task on the
            // handler's thread.
            handler.post(new ImageErrorTask(this));
    	} finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
    	}
    }
}
