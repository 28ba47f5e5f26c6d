/*
 * Dialog key listener that LoadingActivity attaches to stop its loading dialog from being closed
 * from the keyboard.
 */
package top.welderia.onicorea.view.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;

    public BackKeyListener(int mode) {
        this.mode = mode;
    }

    // Every mode swallows back and escape.
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            return true;
        }
        // Other keys return false, so the dialog handles them as usual.
        return false;
    }
}
