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

    final ViewMensaText activity;
    final int mensaId;
    final Handler handler;
    final ImageView imageView;

    ImageLoaderTask(ViewMensaText activity, int mensaId, Handler handler, ImageView imageView) {
        this.activity = activity;
        this.mensaId = mensaId;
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
            // mensaId selects the file name, so id 3 requests 3.jpg from this folder.
            URL imageUrl = new URL("https://www.student-services.example/sites/default/files/download/pdf/bilder-mensa/" + mensaId + ".jpg");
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
