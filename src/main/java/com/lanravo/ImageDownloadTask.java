package com.lanravo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Loads a picture from its address into a view, and keeps it for the next view that shows it. */
public final class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {
  /**
   * Shared by every task and view and keyed by address; entries are never removed here.
   */
  private static final Map<String, Bitmap> loaded = new HashMap<String, Bitmap>();
  private final String url;
  private final ImageView view;

  public ImageDownloadTask(String url, ImageView view) {
    this.url = url;
    this.view = view;
  }

  /** Shows the picture if it was loaded before. */
  public static boolean showCached(String url, ImageView view) {
    Bitmap bitmap;
    synchronized (loaded) {
      bitmap = loaded.get(url);
    }
    if (bitmap != null) {
      view.setImageBitmap(bitmap);
    }
    return bitmap != null;
  }

  @Override
  protected Bitmap doInBackground(Void... ignored) {
    // Any failure, whether a bad address or a read error, is logged and yields null.
    try (InputStream in = new URL(url).openStream()) {
      return BitmapFactory.decodeStream(in);
    } catch (Exception e) {
      Analytics.logWarning("LANRAVO", "Could not load " + url + ": " + e);
      return null;
    }
  }

  @Override
  protected void onPostExecute(Bitmap bitmap) {
    // A null picture, from a failure or an undecodable stream, is neither cached nor shown, so the
    // view keeps what it had.
    if (bitmap != null) {
      synchronized (loaded) {
        loaded.put(url, bitmap);
      }
      view.setImageBitmap(bitmap);
    }
  }
}
