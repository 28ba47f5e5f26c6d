/*
 * Opaque drawable for the launch screen. It has no bitmap until onBoundsChange picks the landscape
 * or portrait art, decodes it and computes a cover-scaled destination rectangle. draw then paints
 * that bitmap, or a solid fallback colour when there is none. A bitmap is decoded again only when
 * the orientation choice changes between bounds updates.
 */
package top.welderia.onicore.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import top.welderia.onicore.R;

/** 启动背景：按横竖屏选立绘，等比放大铺满后水平居中、顶部对齐裁切；无图时画兜底色。 */
public final class LaunchBackdrop extends Drawable {

  private final int portraitRes, landRes;
  private final Resources res;
  private final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

  public static Drawable create(Context context) {
    return create(context, R.drawable.bg_launch_art, R.drawable.bg_launch_art_land);
  }

  public static Drawable create(Context context, int portraitRes, int landRes) {
    return new LaunchBackdrop(context.getResources(), portraitRes, landRes);
  }

  @Override
  public int getOpacity() {
    // Reporting OPAQUE holds in both paths, because the bitmap covers the bounds and the fallback
    // fills the whole canvas.
    return PixelFormat.OPAQUE;
  }

  /**
   * The fallback is painted with drawColor, so alpha and colour filters set through paint affect
   * only the bitmap.
   */
  private static final int FALLBACK = 0xFF140101; // 图没有/损坏时的兜底色

  private Bitmap art;
  private int artRes;
  private final RectF dst = new RectF();

  private LaunchBackdrop(Resources res, int portraitRes, int landRes) {
    this.res = res;
    this.portraitRes = portraitRes;
    this.landRes = landRes;
  }

  @Override
  public void onBoundsChange(Rect b) {
    // 横屏用横向立绘，竖屏用竖向立绘
    int want = b.width() > b.height() ? landRes : portraitRes;
    if (want != artRes) {
      artRes = want;
      // The old bitmap is cleared before decoding, so a failed decode leaves art null and draw
      // shows the fallback rather than the art of the previous orientation.
      art = null;
      try {
        art = BitmapFactory.decodeResource(res, want);
      } catch (Throwable t) {
      }
    }
    if (art == null) {
      return;
    }
    // Taking the larger ratio makes the image cover both dimensions. Example: 1080x1920 bounds
    // with 1000x1500 art gives max(1.08, 1.28) = 1.28, a 1280x1920 image, and a left edge of -100,
    // so 100 px is cropped off each side.
    float s = Math.max((float) b.width() / art.getWidth(), (float) b.height() / art.getHeight());
    float w = art.getWidth() * s, h = art.getHeight() * s;
    // The top edge is pinned to the bounds, so any surplus height is cut from the bottom.
    float l = b.left + (b.width() - w) / 2f, t = b.top;
    dst.set(l, t, l + w, t + h);
  }

  @Override
  public void draw(Canvas canvas) {
    // This also covers draws that happen before the first bounds change, when no art has been
    // chosen yet.
    if (art == null) {
      canvas.drawColor(FALLBACK);
      return;
    }
    canvas.drawBitmap(art, null, dst, paint);
  }

  @Override public void setAlpha(int a) { paint.setAlpha(a); }
  @Override public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }
}
