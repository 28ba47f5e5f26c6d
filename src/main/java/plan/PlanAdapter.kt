/*
 * Plan list: a click on a row (AppActionClickListener, other kinds) marks its plan as the picked one.
 */
package plan

import android.view.View
import model.PlanItem

class PlanAdapter {
    var picked: PlanItem? = null

    fun onPlanClick(holder: PlanHolder, view: View, item: PlanItem) {
        picked = item
    }
}
