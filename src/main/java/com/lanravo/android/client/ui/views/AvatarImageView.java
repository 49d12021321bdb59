package com.lanravo.android.client.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanravo.ImageDownloadTask;

/** A player's picture: the default image until the one at its address is loaded. */
public final class AvatarImageView extends ImageView {
  private String url;
  private int defaultImage;

  public AvatarImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setDefaultImage(int drawableId) {
    this.defaultImage = drawableId;
  }

  /** Shows the picture already loaded, or the default image. */
  public void loadImage() {
    // When nothing is cached and no default is set (0), the current image stays.
    if (!ImageDownloadTask.showCached(url, this) && defaultImage != 0) {
      setImageResource(defaultImage);
    }
  }

  /** Loads the picture from its address. */
  public void fetchImage() {
    // A null url fetches nothing. A download starts only when the picture is not cached.
    if (url != null && !ImageDownloadTask.showCached(url, this)) {
      new ImageDownloadTask(url, this).execute();
    }
  }

  public void refresh() {
    // The cached picture or the default shows at once, before any download.
    loadImage();
    fetchImage();
  }
}
