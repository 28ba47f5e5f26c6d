/*
 * Shared motion helpers: static interpolator instances for reuse, plus float and int linear
 * interpolation that animation code uses to turn a progress fraction into concrete values.
 */
package app.animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class MotionUtils {

  // Linear interpolator
  public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
  public static final FastOutSlowInInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
  public static final FastOutLinearInInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
  public static final LinearOutSlowInInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR =
      new LinearOutSlowInInterpolator();

  static {
    new DecelerateInterpolator();
  }

  /**
   * Linearly interpolates a fraction f, 0 <= f <= 1, between start and end values.
   */
  public static float lerp(float start, float end, float f) {
    // f is not clamped, so values outside 0..1 extrapolate, e.g. lerp(0, 10, 1.5) gives 15.
    return start + f * (end - start);
  }

  /**
   * Maps {@code progress} from the range [minP, maxP] onto the range [a, b].
   *
   * <p>Returns a when progress is at or below minP, b when it is at or above maxP, and a linearly
   * interpolated value between a and b otherwise.
   *
   * @param a first input value
   * @param b second input value
   * @param minP progress corresponding to values {@code <= a}
   * @param maxP progress corresponding to values {@code >= b}
   * @param progress progress to map
   * @return a linearly interpolated value from a to b
   */
  public static float lerpClamped(float a, float b, float minP, float maxP, float progress) {
    // The two early returns also mean the division below never sees minP == maxP, since every
    // progress is then either at or below minP or at or above maxP. Example: a=0, b=100, minP=0.2,
    // maxP=0.6, progress=0.4 gives f=0.5 and returns 50.
    if (progress <= minP) return a;
    if (progress >= maxP) return b;
    return lerp(a, b, (progress - minP) / (maxP - minP));
  }

  /** Linearly interpolates a fraction f, 0 <= f <= 1, between start and end integers. */
  public static int lerpInt(int start, float f, int end) {
    // Only the delta is rounded, so start=10, end=13, f=0.5 gives 10 + round(1.5) = 12; note the
    // argument order is start, fraction, end.
    return start + Math.round(f * (end - start));
  }
}
