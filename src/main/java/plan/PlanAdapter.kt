/*
 * Plan list: the adapter whose onPlanClick a click on a row (AppActionClickListener, other kinds) calls.
 */
package plan

import android.view.View
import model.PlanItem

class PlanAdapter {
    fun onPlanClick(holder: PlanHolder, view: View, item: PlanItem) {
    }
}
