/*
 * Reacts to an update-check result on the settings screen by rewriting a status label, and does
 * nothing when fragment.isAdded is false. A DISMISSED result leaves the text alone and calls the
 * fragment's reset. Every other result sets text and colour and schedules VerifyTokenRunnable.
 */
package top.welderia.onicorea.view.setting

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.core.content.ContextCompat
import com.onimod.vm.R
import tasks.VerifyTokenRunnable
import top.welderia.onicorea.util.OniUpdate

class CheckUpdateCallback(
    private val fragment: SettingFragment,
    private val act: FragmentActivity,
    private val label: TextView,
) : (OniUpdate.CheckResult) -> Unit {

    override fun invoke(result: OniUpdate.CheckResult) {
        if (fragment.isAdded) {
            if (result === OniUpdate.CheckResult.DISMISSED) {
                SettingFragment.resetUpdateButton(fragment, act)
            } else {
                // Any result other than UP_TO_DATE or DISMISSED counts as a failure and gets the
                // failure text in the secondary colour.
                val uptodate = result === OniUpdate.CheckResult.UP_TO_DATE
                label.setText(if (uptodate) R.string.set_uptodate else R.string.set_check_failed)
                label.setTextColor(ContextCompat.getColor(act, if (uptodate) R.color.oni_success else R.color.oni_secondary))
                // Runs 2500 ms later through the label's message queue; only the non-dismissed
                // branch schedules it.
                label.postDelayed(
                    VerifyTokenRunnable(
                        fragment, 12, act
                    ), 2500
                )
            }
        }
    }
}
