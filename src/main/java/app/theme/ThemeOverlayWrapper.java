/*
 * Returns a context to build a view with. When the view's attributes or default style name a
 * materialThemeOverlay, the original context is wrapped in a ContextThemeWrapper carrying that overlay,
 * and the view's own theme attribute is then forced on top of it. A context already wrapped with
 * that same overlay is returned as is, which keeps nested inflation from stacking identical
 * wrappers.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.onimod.vm.R;

import androidx.appcompat.view.ContextThemeWrapper;

/** Wraps a context with the {@code materialThemeOverlay} given in a view's attributes. */
public abstract class ThemeOverlayWrapper {

  /** System {@code theme} attribute, followed by the app's {@code theme} attribute. */
  public static final int[] THEME_ATTRS =
      new int[] {android.R.attr.theme, R.attr.theme};
  public static final int[] OVERLAY_ATTRS = new int[] {R.attr.materialThemeOverlay};

  public static Context wrapWithOverlayTheme(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // The default style attribute and resource take part only in this lookup; the theme attributes
    // read further down come from attrs alone.
    TypedArray overlayAttrs = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    int materialThemeOverlayId = overlayAttrs.getResourceId(0, 0);
    // The id is copied out before recycling, since a TypedArray must not be read after recycle.
    overlayAttrs.recycle();

    // Only wrap when an overlay is set and the context isn't already wrapped with that same overlay;
    // otherwise the context is returned unchanged.
    boolean isMaterialThemeWrapper = context instanceof ContextThemeWrapper
        && ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayId;
    if (materialThemeOverlayId != 0 && !isMaterialThemeWrapper) {
      ContextThemeWrapper wrapped = new ContextThemeWrapper(context, materialThemeOverlayId);

      // Layer the view's own theme attribute (system one first, else the app's) on top of the overlay.
      TypedArray themeAttrs = context.obtainStyledAttributes(attrs, THEME_ATTRS);
      int systemThemeResId = themeAttrs.getResourceId(0, 0);
      int projectThemeResId = themeAttrs.getResourceId(1, 0);
      themeAttrs.recycle();

      // Example: system theme unset (0) and app theme set to some style gives that app style; both
      // unset gives 0, and the overlay is used alone.
      int finalThemeResId = systemThemeResId != 0 ? systemThemeResId : projectThemeResId;

      if (finalThemeResId != 0) {
        // force=true lets values from the view's theme replace the overlay's values for the same
        // attributes.
        wrapped.getTheme().applyStyle(finalThemeResId, true);
      }

      return wrapped;
    }

    return context;
  }
}
