/*
 * Builds a per-property animation description from inflated animator resources. Each child
 * ObjectAnimator contributes its PropertyValuesHolder array to propertyValues and a Timing to
 * timings, both keyed by the animator's property name. Platform interpolators are swapped for the
 * shared instances in MotionUtils. Equality and hashing depend on timings alone.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class MotionSpec {
  // <property name, timing>
  public final SimpleArrayMap<String, Timing> timings = new SimpleArrayMap<>(0);
  // <property name, values holders>
  public final SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues = new SimpleArrayMap<>(0);

  /**
   * An AnimatorSet contributes its direct children, and a single animator is wrapped in a
   * one-element list. Any exception, including the IllegalArgumentException thrown by
   * fromAnimators for a non-ObjectAnimator child, is caught here, so this method then returns
   * null; it also returns null when inflation yields no animator.
   */
  public static MotionSpec fromResource(Context context, int id) {
    try {
      Animator animator = AnimatorInflater.loadAnimator(context, id);
      if (animator instanceof AnimatorSet) {
        return fromAnimators(((AnimatorSet) animator).getChildAnimations());
      } else if (animator != null) {
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return fromAnimators(animators);
      }
    } catch (Exception e) {
      Integer.toHexString(id);
    }
    return null;
  }

  /**
   * Every element must be an ObjectAnimator; the first one that is not aborts the whole build with
   * an IllegalArgumentException, so no partial spec is returned.
   */
  public static MotionSpec fromAnimators(ArrayList<Animator> animators) {
    MotionSpec result = new MotionSpec();
    int count = animators.size();

    for (int i = 0; i < count; i++) {
      Animator animator = animators.get(i);
      if (!(animator instanceof ObjectAnimator)) {
        throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
      }

      ObjectAnimator objectAnimator = (ObjectAnimator) animator;
      String propertyName = objectAnimator.getPropertyName();
      PropertyValuesHolder[] valuesHolders = objectAnimator.getValues();

      result.propertyValues.put(propertyName, valuesHolders);

      long startDelay = objectAnimator.getStartDelay();
      long duration = objectAnimator.getDuration();
      TimeInterpolator interpolator = objectAnimator.getInterpolator();
      // A missing interpolator is treated like AccelerateDecelerateInterpolator. Any other
      // interpolator type is kept as the same instance the animator returned.
      if (interpolator instanceof AccelerateDecelerateInterpolator || interpolator == null) {
        interpolator = MotionUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
      } else if (interpolator instanceof AccelerateInterpolator) {
        interpolator = MotionUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;
      } else if (interpolator instanceof DecelerateInterpolator) {
        interpolator = MotionUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;
      }

      Timing timing = new Timing();
      timing.repeatCount = 0;
      timing.repeatMode = ValueAnimator.RESTART;
      timing.delay = startDelay;
      timing.duration = duration;
      timing.interpolator = interpolator;
      // Repeat count and repeat mode end up as the animator's own values, replacing the defaults
      // assigned above.
      timing.repeatCount = objectAnimator.getRepeatCount();
      timing.repeatMode = objectAnimator.getRepeatMode();

      // Entries are keyed by property name, the same key used for propertyValues, so callers can
      // look up a property's values and its timing together.
      result.timings.put(propertyName, timing);
    }

    return result;
  }

  /**
   * Only timings are compared, so two specs that differ only in their property values are still
   * equal.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof MotionSpec)) {
      return false;
    }

    MotionSpec that = (MotionSpec) o;
    return timings.equals(that.timings);
  }

  @Override
  public final int hashCode() {
    // Uses the same field as equals, which keeps equal specs at equal hash codes.
    return timings.hashCode();
  }

  @Override
  public final String toString() {
    // The identity hash is included, so two equal specs still print differently.
    return "\n"
        + getClass().getName()
        + '{'
        + Integer.toHexString(System.identityHashCode(this))
        + " timings: "
        + timings
        + "}\n";
  }
}
