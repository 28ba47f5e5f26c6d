/*
 * Base class of app.overlay.OverlayView and ScrollOverlayView. Those subclasses call nothing of
 * it, so it holds no members.
 */
package widget;

public abstract class BaseOverlay {
}
