/*
 * Inflates a few rows of [layout] for [recyclerView] ahead of time; adapters take them from
 * [views] before inflating their own.
 */
package top.welderia.onicorea.util

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PreInflateRequest(val recyclerView: RecyclerView, val layout: Int) {
    val views = ArrayDeque<View>()

    init {
        val inflater = LayoutInflater.from(recyclerView.context)
        repeat(8) { views.addLast(inflater.inflate(layout, recyclerView, false)) }
    }
}
