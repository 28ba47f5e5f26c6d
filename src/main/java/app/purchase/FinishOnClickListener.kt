/*
 * Dialog button listener that finishes the given GoogleLoginActivity, whichever button was
 * pressed.
 */
package app.purchase

import android.content.DialogInterface
import top.welderia.onicorea.view.login.GoogleLoginActivity

class FinishOnClickListener(val activity: GoogleLoginActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
            activity.finish()
    }
}
