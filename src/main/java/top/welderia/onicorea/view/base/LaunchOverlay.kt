/*
 * Drives a full-screen, non-cancellable launch dialog over the host. The call order is show, then
 * setStep and setPackProgress, then launch, and finally dismiss. show builds the view tree and
 * opens the dialog. setStep and setPackProgress move progress, targetWidth and targetProgress
 * through the bands 0–350, 350–780 and 780–950 and update the step and note text. Every public
 * call except dismiss returns early when no dialog is showing, so show must come first. Tasks go
 * to a main-looper handler that dismiss clears in one call before it fires onDismiss once.
 */
package top.welderia.onicorea.view.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.format.Formatter
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.onimod.vm.R

import org.json.JSONObject

import top.welderia.onicore.R as CoreR
import top.welderia.onicore.app.KatanaBar
import top.welderia.onicore.app.LaunchBackdrop
import top.welderia.onicorea.util.OniLaunch

/**
 * Full-screen launch overlay: backdrop, launcher icon, title, progress bar and step text
 * (key -> packs -> mod -> start). After the start step a safety timer, whose delay comes from
 * the "oni_compat" flags, is posted so the overlay cannot stay up forever.
 */
class LaunchOverlay(
    val host: FragmentActivity,
    val icon: Drawable?,
    val title: String,
) {
    /**
     * Every delayed task goes through this one handler, which lets dismiss cancel them all at
     * once.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * A one-shot callback that dismiss invokes and then clears.
     */
    var onDismiss: (() -> Unit)? = null
    var dialog: Dialog? = null
    lateinit var bar: KatanaBar
    lateinit var stepText: TextView
    lateinit var noteText: TextView
    /**
     * Uses the same units as targetWidth (0–950), and setStep raises it to the end of a finished
     * segment.
     */
    var progress = 0f
    /**
     * Starts at 350 to match the key step that show displays first.
     */
    var targetWidth = 350
    var targetProgress: Float? = null // when set, the bar heads to this value
    /**
     * Remembers that the packs step happened, so MOD fills the packs segment only in that case.
     */
    var packsShown = false
    var startShown = false

    fun show() {
        // Guards against a second call while the dialog is visible, which would build another
        // dialog and post progressTick again.
        if (dialog?.isShowing == true) return
        val ctx = host
        val dp = ctx.resources.displayMetrics.density

        val iconView = ImageView(ctx).apply {
            // Falls back to the app logo when no icon was given.
            setImageDrawable(icon ?: ctx.getDrawable(R.drawable.oni_logo))
            scaleType = ImageView.ScaleType.FIT_CENTER
            background = ctx.getDrawable(CoreR.drawable.bg_launch_icon)
            clipToOutline = true
        }
        val iconBox = FrameLayout(ctx).apply {
            // The 150dp glow sits behind the centred 96dp icon, so it shows as a ring around it.
            addView(View(ctx).apply { background = ctx.getDrawable(CoreR.drawable.bg_glyph_glow) },
                FrameLayout.LayoutParams((150 * dp).toInt(), (150 * dp).toInt(), Gravity.CENTER))
            addView(iconView, FrameLayout.LayoutParams((96 * dp).toInt(), (96 * dp).toInt(), Gravity.CENTER))
        }
        val titleView = TextView(ctx).apply {
            text = title; setTextColor(Color.WHITE); setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
            typeface = Typeface.create("sans-serif-medium", Typeface.BOLD)
            gravity = Gravity.CENTER; maxLines = 2
        }
        bar = KatanaBar(ctx)
        stepText = TextView(ctx).apply {
            // The text starts at the key step, consistent with targetWidth 350.
            text = ctx.getString(R.string.oni_launch_key); setTextColor(Color.parseColor("#D8B4A6"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f); gravity = Gravity.CENTER
        }
        noteText = TextView(ctx).apply {
            setTextColor(Color.parseColor("#9C7A6E")); setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f)
            // Stays hidden until the packs step shows the download sizes.
            gravity = Gravity.CENTER; visibility = View.GONE
        }
        val brand = TextView(ctx).apply {
            text = "ONIMOD"; setTextColor(Color.parseColor("#B06A52")); setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL); letterSpacing = 0.28f
            gravity = Gravity.CENTER
        }

        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER
            setPadding((40 * dp).toInt(), 0, (40 * dp).toInt(), 0)
            addView(iconBox, LinearLayout.LayoutParams((150 * dp).toInt(), (150 * dp).toInt()))
            addView(titleView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = (20 * dp).toInt() })
            addView(bar, LinearLayout.LayoutParams((290 * dp).toInt(), WRAP_CONTENT).apply { topMargin = (20 * dp).toInt() })
            addView(stepText, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = (14 * dp).toInt() })
            addView(noteText, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = (6 * dp).toInt() })
        }
        val root = FrameLayout(ctx).apply {
            background = LaunchBackdrop.create(ctx)
            addView(column, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER))
            addView(brand, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = (34 * dp).toInt() })
        }

        dialog = Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(root)
            setCancelable(false) // launch ceremony; no close
            window?.let { w ->
                w.setLayout(MATCH_PARENT, MATCH_PARENT)
                w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            // Returns true for the back key so it is consumed, while other keys pass through.
            setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            show()
        }
        // Posted as soon as the dialog is up, and dismiss removes it if it is still queued.
        handler.post(progressTick)
    }

    /**
     * Moves the overlay to [step]: sets the bar's target width and the step text.
     * Widths: key 350, packs 780 (sized by [setPackProgress]), mod and start 950.
     */
    fun setStep(step: OniLaunch.Step) {
        // Does nothing unless the dialog is showing, so steps that arrive after dismiss never
        // touch the views.
        if (dialog?.isShowing != true) return
        when (step) {
            // Clears targetProgress so the bar follows targetWidth alone.
            OniLaunch.Step.KEY -> { targetWidth = 350; targetProgress = null
                stepText.setText(R.string.oni_launch_key); noteText.visibility = View.GONE }
            OniLaunch.Step.PACKS -> {
                packsShown = true
                // Fill the previous (key) segment before the packs begin.
                progress = maxOf(progress, 350f)
                targetWidth = 780; targetProgress = null
                stepText.setText(R.string.oni_launch_packs); noteText.visibility = View.VISIBLE
            }
            OniLaunch.Step.MOD -> {
                // Fill the packs segment if it was shown.
                if (packsShown) progress = maxOf(progress, 780f)
                targetWidth = 950; targetProgress = null
                stepText.setText(R.string.oni_launch_mod); noteText.visibility = View.GONE
            }
            OniLaunch.Step.START -> {
                // Pin the target to the final value.
                targetWidth = 950; targetProgress = 950f; startShown = true
                stepText.setText(R.string.oni_launch_start); noteText.visibility = View.GONE
            }
        }
    }

    /** Packs progress: maps [done] (percent, capped at 100) onto the packs band and shows [total]/[size]. */
    fun setPackProgress(done: Int, total: Long, size: Long) {
        if (dialog?.isShowing != true) return
        // packs band: 350 -> 780 (430 units)
        targetProgress = done.coerceAtMost(100) / 100f * 430 + 350
        // Formats the note with total and size in that order.
        noteText.setText(host.getString(R.string.oni_launch_packs_size, total, Formatter.formatShortFileSize(host, size)))
    }

    // Shows the start step, runs [next] and posts the safety timer (delay from the "oni_compat"
    // flags). Without a visible overlay it only runs [next].
    fun launch(next: () -> Unit) {
        // Without a visible overlay, next still runs, so the launch itself never depends on the
        // dialog.
        if (dialog?.isShowing != true) { next(); return }
        // The start step is set before next runs, so the text and target already show the final
        // state.
        setStep(OniLaunch.Step.START)
        next()
        // Malformed or missing JSON falls back to an empty object, so optInt uses the 20000 ms
        // default.
        val flags = try {
            JSONObject(host.getSharedPreferences("oni_compat", Context.MODE_PRIVATE).getString("flags", "{}") ?: "{}")
        } catch (_: Throwable) {
            JSONObject()
        }
        // Posted after next returns, so with the default it fires 20 s later unless dismiss
        // removes it first.
        handler.postDelayed(Runnable { dismiss() }, flags.optInt("launch_overlay_ms", 20000).toLong())
    }

    /**
     * Built when the overlay is constructed and posted by show: the bar's animation tick, which
     * moves progress toward the current target and posts itself again while the dialog shows.
     */
    val progressTick: Runnable = object : Runnable {
        override fun run() {
            val target = targetProgress ?: targetWidth.toFloat()
            val step = maxOf(2f, Math.abs(target - progress) / 12f)
            progress = if (progress < target) minOf(target, progress + step) else maxOf(target, progress - step)
            bar.setProgress(progress / 950f)
            if (dialog?.isShowing == true) handler.postDelayed(this, 16)
        }
    }

    fun dismiss() {
        // Removes progressTick and the safety timer, so neither fires after dismiss.
        handler.removeCallbacksAndMessages(null)
        // An exception from dismissing the dialog is ignored, so the reset and onDismiss below
        // still run.
        try { dialog?.dismiss() } catch (_: Exception) {}
        dialog = null
        // Cleared after it is invoked, so repeated dismiss calls run the callback only once.
        onDismiss?.let { it(); onDismiss = null }
    }
}
