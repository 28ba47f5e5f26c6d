/*
 * Final subclass of BaseOverlay that declares nothing itself and only inherits behaviour.
 */
package app.overlay;

import widget.BaseOverlay;

public final class OverlayView extends BaseOverlay {
}
