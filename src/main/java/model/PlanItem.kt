/*
 * An entry of a plan list, the item PlanAdapter.onPlanClick receives.
 */
package model

data class PlanItem(val code: String, val label: String)
