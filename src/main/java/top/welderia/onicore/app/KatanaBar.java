/*
 * Custom progress bar that draws two bitmaps over the same rectangle. The dim image fills the full
 * width. The lit image is clipped at the progress point so it grows left to right. A pulsing
 * radial spark sits at that edge. setProgress stores a clamped value and invalidates. While
 * progress is strictly between 0 and 1, onDraw schedules the next frame itself, so the spark keeps
 * animating without outside calls.
 */
package top.welderia.onicore.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import top.welderia.onicore.R;

/** 推刀进度条：暗金刀图全宽打底，满金刀图按 progress 从左向右揭示，进度前沿带火星。 */
public final class KatanaBar extends View {

  private float progress;

  private final Bitmap dim;
  private final Bitmap lit;
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private final Paint spark = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF dst = new RectF();

  public KatanaBar(Context context) {
    this(context, null);
  }

  /**
   * Both bitmaps are decoded once here and reused on every draw; onMeasure and onDraw assume they
   * are non-null.
   */
  public KatanaBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    dim = BitmapFactory.decodeResource(getResources(), R.drawable.katana_dim);
    lit = BitmapFactory.decodeResource(getResources(), R.drawable.katana_lit);
  }

  /** progress 限制在 0..1。 */
  public void setProgress(float p) {
    progress = Math.max(0, Math.min(1, p));
    invalidate();
  }

  public float getProgress() {
    return progress;
  }

  @Override
  public void onMeasure(int wSpec, int hSpec) {
    // 按刀图宽高比出高
    int w = MeasureSpec.getSize(wSpec);
    float aspect = lit.getHeight() / (float) lit.getWidth();
    // The bitmap is drawn inset by h/2 on each side, so its drawn width is w - h; solving h = (w -
    // h) * aspect gives this height. Example: a 400x100 image (aspect 0.25) at w=1000 gives h=200,
    // leaving an 800x200 area that matches the image's shape.
    setMeasuredDimension(w, Math.round(w * aspect / (aspect + 1f)));
  }

  @Override
  public void onDraw(Canvas canvas) {
    float w = getWidth(), h = getHeight();
    // pad is also the spark's y coordinate, which puts the spark on the bar's vertical centre.
    float pad = h * 0.5f;
    dst.set(pad, 0, w - pad, h);
    canvas.drawBitmap(dim, null, dst, paint); // 暗金打底全宽
    float cut = dst.left + dst.width() * progress;
    // At progress 0 nothing is drawn over the dim image and no frame is scheduled.
    if (!(progress <= 0f)) {
      canvas.save();
      canvas.clipRect(0, 0, cut, h);
      canvas.drawBitmap(lit, null, dst, paint); // 满金跟随进度左→右揭示
      canvas.restore();
      if (!(progress >= 1f)) { // 推刀火星：进度端前沿，完成后消失
        // 火星半径随时间正弦脉动
        float lw = ((float) Math.sin(SystemClock.uptimeMillis() / 85.0) * 0.08f + 0.42f) * h;
        spark.setShader(new RadialGradient(cut, pad, lw, new int[] { 0xFFFFE6B0, 0xAAFF7A1E, 0x00FF3D00 }, new float[] { 0, .35f, 1f }, Shader.TileMode.CLAMP));
        // Full opacity until the last 4%: at progress 0.98 the factor is 0.5, giving alpha 128.
        spark.setAlpha(Math.round(Math.min(1f, (1f - progress) / 0.04f) * 255f)); // 末 4% 淡出
        canvas.drawCircle(cut, pad, lw, spark);
        // Requests another frame on each draw, so the animation stops once progress reaches 1 or
        // drops to 0.
        postInvalidateOnAnimation();
      }
    }
  }
}
