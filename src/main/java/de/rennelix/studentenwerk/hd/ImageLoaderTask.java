package de.rennelix.studentenwerk.hd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Load image as a separate Thread.
 * 
 */
class ImageLoaderTask implements Runnable {

    final ViewMensaText text;
    final int index;
    final Handler handler;
    final ImageView imageView;

    ImageLoaderTask(ViewMensaText text, int index, Handler handler, ImageView imageView) {
        this.text = text;
        this.index = index;
        this.handler = handler;
        this.imageView = imageView;
    }

    /**
     * Runs off the UI thread. The bitmap is handed to the handler, so the ImageView is only
     * touched on the handler's thread.
     */
    @Override
    public void run() {
        // Any failure posts the error on the handler's thread, and the view keeps its current image.
        HttpURLConnection conn = null;
        try {
            // index selects the file name, so index 3 requests 3.jpg from this folder.
            String imgPath = "https://www.student-services.example/sites/default/files/download/pdf/bilder-mensa/" + index;
            String imgPng = imgPath + ".jpg";
        
            URL imageUrl = new URL(imgPng);
            conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
        
            final Bitmap imgBitmap = BitmapFactory.decodeStream(conn.getInputStream());
            handler.post(new BitmapPostRunnable(this, imgBitmap));
        } catch (Exception e) {
            handler.post(new BitmapErrorRunnable(this));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        
    }
}
