/*
 * Draws a translucent dark fill, then light wedges from the centre and white dots, all turned by
 * an angle that the animator moves from 0 to 360 over 20 seconds, repeating without end. Each
 * update stores the angle and invalidates, so onDraw redraws at the new angle. startAnimating and
 * stopAnimating start and cancel the animator. release also drops the update listener, so
 * afterwards a restart no longer redraws.
 */
package com.lanravo.android.client.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** A backdrop of light rays turning around the centre, with sparkles, behind a prompt. */
public final class HeavenlyView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final ValueAnimator turn = ValueAnimator.ofFloat(0f, 360f);
  /**
   * The setters for this, sparkles and showBackground do not invalidate, so a change shows on the
   * next draw.
   */
  private int rays = 8;
  private int sparkles;
  private boolean showBackground = true;
  private float angle;

  public HeavenlyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    turn.setDuration(20000L);
    turn.setRepeatCount(ValueAnimator.INFINITE);
    turn.setInterpolator(new LinearInterpolator());
    turn.addUpdateListener(animation -> {
      angle = (Float) animation.getAnimatedValue();
      invalidate();
    });
  }

  public void setNumberOfRays(int rays) {
    this.rays = rays;
  }

  public void setNumberOfSparkles(int sparkles) {
    this.sparkles = sparkles;
  }

  public void setShowBackground(boolean showBackground) {
    this.showBackground = showBackground;
  }

  public void startAnimating() {
    turn.start();
  }

  public void stopAnimating() {
    turn.cancel();
  }

  public void release() {
    turn.removeAllUpdateListeners();
    turn.cancel();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The radius is 1.5 times the larger half-size, which exceeds the half-diagonal (at most about
    // 1.414 times), so wedges reach past the corners. For 400x800: cx 200, cy 400, r 600.
    float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.max(cx, cy) * 1.5f;
    if (showBackground) {
      canvas.drawColor(Color.argb(200, 10, 20, 50));
    }
    paint.setColor(Color.argb(70, 255, 230, 140));
    for (int i = 0; i < rays; i++) {
      // Wedges are spaced 360/rays degrees apart and each spans half that spacing, since w is a
      // quarter of it on each side. With 8 rays, the centres are 45 degrees apart and each wedge
      // is 22.5 degrees wide, covering half the circle.
      double a = Math.toRadians(angle + i * 360.0 / rays), w = Math.PI / (2 * Math.max(rays, 1));
      Path ray = new Path();
      ray.moveTo(cx, cy);
      ray.lineTo(cx + (float) (r * Math.cos(a - w)), cy + (float) (r * Math.sin(a - w)));
      ray.lineTo(cx + (float) (r * Math.cos(a + w)), cy + (float) (r * Math.sin(a + w)));
      ray.close();
      canvas.drawPath(ray, paint);
    }
    paint.setColor(Color.WHITE);
    for (int i = 0; i < sparkles; i++) {
      // Dots are 137.5 degrees apart and turn the opposite way at twice the rays' speed. Their
      // distance cycles through 0.2r, 0.4r and 0.6r as i%3 goes 0, 1, 2.
      double a = Math.toRadians(i * 137.5 - angle * 2);
      float d = r * 0.2f * (1 + i % 3);
      canvas.drawCircle(cx + (float) (d * Math.cos(a)), cy + (float) (d * Math.sin(a)), 3f, paint);
    }
  }
}
