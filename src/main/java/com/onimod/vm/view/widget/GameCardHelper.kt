/*
 * The game card of the library screen: the game's icon and name, its feature text, and buttons to
 * open it (kind 0), for Google Play (kind 1) and APKPure (kind 2), each an AppActionClickListener
 * on the library row of the game.
 */
package com.onimod.vm.view.widget

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.onimod.vm.R
import top.welderia.onicorea.util.Game
import top.welderia.onicorea.view.list.AppActionClickListener
import top.welderia.onicorea.view.list.LibraryFragment

/**
 * Shows a card dialog for one game, built in code with no layout file. It finds the
 * LibraryFragment attached to the activity and that fragment's library row whose package matches
 * the game. It then stacks a title with icon, an optional features line and three buttons in a
 * vertical LinearLayout. Each button's AppActionClickListener holds the dialog, the fragment, the
 * row and a kind, so the chosen action can act on that row and close the card. Nothing is shown
 * when the fragment or the row can't be found.
 */
object GameCardHelper {
    @JvmStatic
    fun show(activity: FragmentActivity, game: Game) {
        // Returns silently when no LibraryFragment is attached to this activity's fragment
        // manager.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<LibraryFragment>().firstOrNull() ?: return
        // A null adapter or no row with this package also ends the call without a dialog.
        val entry = fragment.adapter?.items?.firstOrNull { it.pkg == game.pkg } ?: return
        // Converts 16dp to pixels and truncates. At density 2.75 this is 44px, and the icon gap
        // below is 22px.
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        val card = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        // The dialog is created before the buttons so each listener can be handed it.
        val dialog = AlertDialog.Builder(activity).setView(card).create()
        card.addView(TextView(activity).apply {
            text = game.name
            textSize = 20f
            compoundDrawablePadding = pad / 2
            // Prefers the game's icon and falls back to the row's. newDrawable gives this TextView
            // its own drawable instance, and when neither icon or its constant state exists the
            // title has no icon.
            setCompoundDrawablesWithIntrinsicBounds((game.icon ?: entry.icon)?.constantState?.newDrawable(), null, null, null)
        })
        // The features line is added only for non-empty text, so an empty value leaves no blank
        // line.
        if (game.features.isNotEmpty()) card.addView(TextView(activity).apply { text = game.features })
        card.addView(Button(activity).apply {
            text = activity.getString(R.string.oni_card_open)
            setOnClickListener(AppActionClickListener(dialog, fragment, entry, 0))
        })
        card.addView(Button(activity).apply {
            text = activity.getString(R.string.oni_card_play, game.name)
            setOnClickListener(AppActionClickListener(dialog, fragment, entry, 1))
        })
        card.addView(Button(activity).apply {
            text = activity.getString(R.string.oni_card_apkpure)
            setOnClickListener(AppActionClickListener(dialog, fragment, entry, 2))
        })
        dialog.show()
    }
}
