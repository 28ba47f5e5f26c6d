/*
 * Final subclass of BaseOverlay with no members of its own, inheriting all behaviour.
 */
package app.overlay;

import widget.BaseOverlay;

public final class ScrollOverlayView extends BaseOverlay {
}
