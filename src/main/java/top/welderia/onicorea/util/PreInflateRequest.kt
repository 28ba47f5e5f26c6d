/*
 * Inflates a few rows of [layout] for [recyclerView] ahead of time, once the grid is set up (the
 * rows take their layout params from its layout manager); adapters take them from [views] before
 * inflating their own.
 */
package top.welderia.onicorea.util

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PreInflateRequest(val recyclerView: RecyclerView, val layout: Int) {
    val views = ArrayDeque<View>()

    init {
        recyclerView.post {
            val inflater = LayoutInflater.from(recyclerView.context)
            repeat(8) { views.addLast(inflater.inflate(layout, recyclerView, false)) }
        }
    }
}
