/*
 * Row holder of a plan list.
 */
package plan

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlanHolder(view: View) : RecyclerView.ViewHolder(view)
