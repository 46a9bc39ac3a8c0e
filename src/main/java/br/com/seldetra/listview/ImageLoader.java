/*
 * Downloads an image on a new thread per call and passes the decoded bitmap to the main thread
 * through a Handler bound to the context's main looper, since a view may only be changed there.
 */
package br.com.seldetra.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

//Carrega a imagem da URL fora da thread principal e a mostra no ImageView
public class ImageLoader {

    private Handler handler;

    public ImageLoader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    // A bitmap that cannot be decoded comes back null and is still posted; a
                    // failed download posts nothing, so the view keeps its old image, and for two
                    // calls on one view the later download to finish wins.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
