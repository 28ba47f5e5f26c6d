/*
 * One-shot pre-draw hook that caps a view's laid-out height at maxHeight after its first layout.
 */
package top.welderia.onicorea.view.list;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class HeightLimitListener implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final int maxHeight;

    public HeightLimitListener(View view, int maxHeight) {
        this.view = view;
        this.maxHeight = maxHeight;
    }

    @Override
    public final boolean onPreDraw() {
        // Removed first, so the check runs only once even if the new layout triggers another
        // pre-draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        int currentHeight = view.getHeight();
        // For example, maxHeight 600 and a height of 900 set the layout height to 600, while
        // heights at or under the cap are left alone.
        if (currentHeight > maxHeight) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = maxHeight;
            view.setLayoutParams(params);
            view.requestLayout();
        }
        return true;
    }
}
