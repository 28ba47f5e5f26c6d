/*
 * Timing of one animated property, as MotionSpec.fromAnimators fills it from an ObjectAnimator.
 */
package app.animation;

import android.animation.TimeInterpolator;

public final class Timing {
  public long delay;
  public long duration;
  public TimeInterpolator interpolator;
  public int repeatCount;
  public int repeatMode;
}
