/*
 * Image view that loads its picture from a URL. setImageURL fetches and decodes the image on a new
 * background thread and sends the bitmap, or an error code, to a Handler. The Handler then sets
 * the bitmap or shows a short toast on its own thread.
 */
package com.pelmeren.bswBase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("AppCompatCustomView")
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context,
                       AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, normally
     * the main thread, so view updates happen here and not on the download thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Code 1 carries the decoded bitmap; decodeStream yields null for data it cannot
                // decode, which clears the image.
                case 1:
                    Bitmap bitmap = (Bitmap) message.obj;
                    MyImageView.this.setImageBitmap(bitmap);
                    break;
                case 2:
                    Toast.makeText(MyImageView.this.getContext(), "网络连接失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(MyImageView.this.getContext(), "服务器发生错误",
                            Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    public void setImageURL(final String url) {

        new Thread() {
            @Override
            public void run() {
                try {
                    URL requestUrl = new URL(url);
                    HttpURLConnection urlConn = (HttpURLConnection) requestUrl
                            .openConnection();
                    urlConn.setRequestMethod("GET");
                    urlConn.setConnectTimeout(10000);
                    // Only a 200 response is decoded. Any other status sends code 3, and an
                    // IOException from the URL, the connection or the read sends code 2.
                    if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = urlConn.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(is);
                        Message message = Message.obtain();
                        message.obj = bitmap;
                        message.what = 1;
                        MyImageView.this.messageHandler.sendMessage(message);
                        is.close();
                    } else {
                        messageHandler.sendEmptyMessage(3);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }.start();
    }
}
