/*
 * Runs one of three deferred jobs picked by kind, unpacking its four untyped arguments by casting
 * them to the types that job expects. Kind 0 passes its arguments to
 * BActivityThread.bindAndNotify. Kind 1 reads the "oni_diag" preferences left by a launch, copies
 * leftover crumb and hang logs into downloads, and on API 30 and above turns recent process exits
 * into a ReportBatch. It then writes a crash report and posts a readable summary to the apps
 * screen through the UI thread. Any other kind re-enables the logout-keys button in the settings
 * screen and shows a toast with how many activations were removed.
 */
package top.welderia.onicore.app

import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.ConditionVariable
import android.text.Spanned
import com.onimod.vm.R
import tasks.VerifyTokenRunnable
import top.welderia.onicore.core.OniProcLog
import top.welderia.onicore.core.env.BEnvironment
import top.welderia.onicorea.util.DiagReporter
import top.welderia.onicorea.util.ExitRecord
import top.welderia.onicorea.util.OniDiag.Who
import top.welderia.onicorea.util.ReportBatch
import java.io.File

/** Runnable that runs one of several deferred tasks, chosen by [kind]. */
class CrashReportTask(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (this.kind) {
            // The ConditionVariable goes in as the fourth argument, so a caller waiting on it
            // depends on bindAndNotify to open it.
            0 -> BActivityThread.bindAndNotify((this.first as BActivityThread), (this.second as String), (this.third as String), (this.fourth as ConditionVariable))
            1 -> {
                val appContext = this.first as Context
                val appsFragment = this.second as top.welderia.onicorea.view.apps.AppsFragment
                // This may be null, and then no overlay update is posted.
                val launchOverlay = this.third as top.welderia.onicorea.view.base.LaunchOverlay?
                val uiContext = this.fourth as Context
                val diagPrefs = appContext.getSharedPreferences("oni_diag", Context.MODE_PRIVATE)
                val diagPkg = diagPrefs.getString("pkg", null)
                // Without a stored package there is nowhere to look for leftover files, so both
                // file steps are skipped and only the exit check below runs.
                if (diagPkg != null) {
                    val diagDir = File(BEnvironment.getDataFilesDir(diagPkg, diagPrefs.getInt("uid", 0)), "__oni")
                    try {
                        val crumbFile = File(diagDir, "hook_crumb")
                        if (crumbFile.isFile) {
                            // A file holding only whitespace becomes null and is not copied, but
                            // it is still deleted.
                            val crumb = crumbFile.readText(kotlin.text.Charsets.UTF_8).trim().ifEmpty { null }
                            if (crumb != null) {
                                DiagReporter.writeDownloadFile("$crumb\n", "hook_crumb.txt")
                            }
                            // Deleting after copying means each crumb is exported at most once. A
                            // read failure jumps to the catch first, so the file is then left in
                            // place.
                            crumbFile.delete()
                        }
                    } catch (t: Throwable) {
                    }
                    try {
                        val sessionJson = File(diagDir, "session.json")
                        val charset = kotlin.text.Charsets.UTF_8
                        // optString returns an empty string when "hang" is absent. A missing or
                        // unparsable session file throws and is ignored by the empty catch.
                        val hangLogName = org.json.JSONObject(sessionJson.readText(charset)).optString("hang")
                        val hangLogFile = File(diagDir, hangLogName)
                        // The name comes from file content, so the resolved path has to fall
                        // inside diagDir. For example, a name such as "../x" resolves outside it
                        // and fails this test.
                        val inDiagDir = hangLogFile.canonicalPath.startsWith(diagDir.canonicalPath + File.separator)
                        if (hangLogName.isNotEmpty() && inDiagDir && hangLogFile.isFile) {
                            DiagReporter.writeDownloadFile(hangLogFile.readText(charset), hangLogName)
                            hangLogFile.delete()
                        }
                    } catch (t: Throwable) {
                    }
                }
                // Exit records are only read on API 30 and above. On older versions report is null
                // and the task ends at the early return.
                val report = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val pkg2 = diagPrefs.getString("pkg", null)
                    if (pkg2 == null) null else {
                        val launchAt = diagPrefs.getLong("at", 0L)
                        // A report is only built within 60000 ms of the stored launch time. With
                        // at = T and now = T + 70000 there is no batch, and at = 0 means no launch
                        // is pending.
                        val batch: ReportBatch? = if (launchAt == 0L || System.currentTimeMillis() - launchAt > 60000L) null else {
                            val manager = appContext.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
                            val exitInfos = try {
                                manager.getHistoricalProcessExitReasons(appContext.getPackageName(), 0, 0)
                            } catch (t: Throwable) {
                                null
                            }
                            if (exitInfos == null) null else {
                                val records = exitInfos.filter {
                                    // Exits up to 3000 ms before the launch time still count, so a
                                    // process that died just before "at" was written is kept.
                                    it.timestamp >= launchAt - 3000
                                }.filter {
                                    when (it.reason) {
                                        // Only these exit reason codes are kept, and every other
                                        // reason is dropped.
                                        ApplicationExitInfo.REASON_SIGNALED, ApplicationExitInfo.REASON_LOW_MEMORY,
                                        ApplicationExitInfo.REASON_CRASH, ApplicationExitInfo.REASON_CRASH_NATIVE,
                                        ApplicationExitInfo.REASON_ANR, ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE,
                                        ApplicationExitInfo.REASON_DEPENDENCY_DIED, ApplicationExitInfo.REASON_OTHER,
                                        ApplicationExitInfo.REASON_FREEZER -> true
                                        else -> false
                                    }
                                }.sortedByDescending {
                                    it.timestamp
                                }.mapTo(ArrayList<ExitRecord>()) {
                                    val processName = it.processName ?: ""
                                    // Exits of the host package itself or of any process ending in
                                    // ":oni" are labelled VM. The rest are classified from the
                                    // process log when the pid is found there.
                                    if (processName != appContext.getPackageName() && !processName.endsWith(":oni")) {
                                        val proc = OniProcLog.find(it.pid)
                                        if (proc == null) {
                                            DiagReporter.makeRecord(processName, it, Who.UNKNOWN, null, null)
                                        } else {
                                            // If proc[0] differs from the package the record is
                                            // OTHER. If proc[1] equals the package it is GAME, and
                                            // any other match is GAME_PART.
                                            DiagReporter.makeRecord(processName, it, if (proc[0] != pkg2) Who.OTHER else if (proc[1] == pkg2) Who.GAME else Who.GAME_PART, proc[0], proc[1])
                                        }
                                    } else {
                                        DiagReporter.makeRecord(processName, it, Who.VM, null, null)
                                    }
                                }
                                // An empty list yields no batch, so nothing is shown or written.
                                if (records.isEmpty()) null else ReportBatch(pkg2, diagPrefs.getInt("uid", 0), records)
                            }
                        }
                        batch
                    }
                } else {
                    null
                }
                // An early return here leaves "at" in place, so a later run within the 60 s window
                // checks exits again.
                val batch = report ?: return
                val items = batch.items
                if (launchOverlay != null) {
                    appsFragment.activity?.runOnUiThread(VerifyTokenRunnable(appsFragment, 10, launchOverlay))
                }
                // Removing "at" makes the next run see launchAt = 0 and build no batch, so the
                // same exits are not reported twice.
                diagPrefs.edit().remove("at").apply()
                // Records that are not reportable are still passed to writeCrashReport as part of
                // the batch, but they never appear in the summary.
                if (items.isNotEmpty() && items.any { it.isReportable() }) {
                    DiagReporter.writeCrashReport(appContext, batch)
                    val uid = batch.uid
                    val pkg = batch.pkg
                    val reportable = items.filter { it.isReportable() }
                    val label = DiagReporter.getAppLabel(uid, pkg)
                    val spannableStringBuilder = android.text.SpannableStringBuilder()
                    for (it in reportable) {
                        val whoText = when (it.who) {
                            Who.GAME -> uiContext.getString(R.string.crash_who_game, label)
                            // For example, virtualProcess "com.x:remote" with pkg "com.x" is shown
                            // as ":remote". The !! relies on GAME_PART records always carrying a
                            // virtualProcess.
                            Who.GAME_PART -> uiContext.getString(R.string.crash_who_game_part, label, it.virtualProcess!!.removePrefix(pkg))
                            Who.OTHER -> uiContext.getString(R.string.crash_who_other, DiagReporter.getAppLabel(uid, it.virtualPackage!!))
                            Who.VM -> uiContext.getString(R.string.crash_who_vm)
                            Who.UNKNOWN -> uiContext.getString(R.string.crash_who_unknown)
                        }
                        spannableStringBuilder.append(whoText).append('\n')
                        spannableStringBuilder.append(uiContext.getString(when (it.reason) {
                            ApplicationExitInfo.REASON_CRASH -> R.string.crash_why_java
                            ApplicationExitInfo.REASON_CRASH_NATIVE -> R.string.crash_why_native
                            ApplicationExitInfo.REASON_ANR -> R.string.crash_why_anr
                            else -> R.string.crash_why_signal
                        }))
                        val signal = it.status
                        val signalLabelId = DiagReporter.signalLabelIds.get(signal)
                        // A signal line is added only for a native crash or a signal, and only
                        // when signalLabelIds has an entry for that signal.
                        if (it.reason == ApplicationExitInfo.REASON_CRASH_NATIVE || it.reason == ApplicationExitInfo.REASON_SIGNALED) {
                            if (signalLabelId != null) {
                                spannableStringBuilder.append('\n').append(uiContext.getString(R.string.crash_sig, DiagReporter.signalNames.get(signal), uiContext.getString(signalLabelId)))
                            }
                        }
                        spannableStringBuilder.append("\n\n")
                    }
                    spannableStringBuilder.append(uiContext.getString(R.string.crash_send)).append("\n\n")
                    val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    // This marks where the technical block starts, so the monospace and size spans
                    // below cover only the per-exit lines, the device line and the time line.
                    val detailsStart = spannableStringBuilder.length
                    for (it in reportable) {
                        // The process is shown as "main" for the host package itself. A host
                        // sub-process shows only its suffix, so "pkg:oni" becomes ":oni", and any
                        // other name is cut to its last 40 characters.
                        spannableStringBuilder.append(DiagReporter.reasonLabel(it.reason)).append(" \u00b7 ").append(DiagReporter.describeExit(it)).append(" \u00b7 ").append(if (it.processName == uiContext.getPackageName()) "main" else if (it.processName.startsWith(uiContext.getPackageName() + ":")) it.processName.removePrefix(uiContext.getPackageName()) else it.processName.takeLast(40)).append(" \u00b7 ").append(it.virtualProcess ?: "?").append('\n')
                        val detail = it.detail?.replace('\n', ' ')?.trim()
                        if (!detail.isNullOrEmpty()) {
                            // Newlines are flattened and only the last 80 characters are kept, so
                            // long details keep their end.
                            spannableStringBuilder.append("  ").append(detail.takeLast(80)).append('\n')
                        }
                    }
                    spannableStringBuilder.append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(" \u00b7 Android ").append(Build.VERSION.RELEASE).append(" \u00b7 ").append(Build.SUPPORTED_ABIS.firstOrNull() ?: "?").append('\n')
                    // Because the list is sorted newest first, the time shown is that of the
                    // latest reportable exit.
                    spannableStringBuilder.append("Onimod ").append("5.3.5").append(" (").append("535").append(") \u00b7 ").append(format.format(java.util.Date(reportable.first().timestamp)))
                    spannableStringBuilder.setSpan(android.text.style.TypefaceSpan("monospace"), detailsStart, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.setSpan(android.text.style.RelativeSizeSpan(0.85f), detailsStart, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    appsFragment.activity?.runOnUiThread(VerifyTokenRunnable(appsFragment, 11, spannableStringBuilder))
                }
            }
            else -> {
                val setFragment = this.first as top.welderia.onicorea.view.setting.SettingFragment
                val context = this.second as android.content.Context
                val key = this.third as kotlin.jvm.internal.Ref.IntRef
                val logoutSuccess = this.fourth as kotlin.collections.Map<*, *>
                // The toast and the button update are skipped entirely when the fragment is not
                // ready or its binding is null.
                if (setFragment.isAdded) {
                    setFragment.binding?.run {
                        this.rowLogoutKeys.setEnabled(true)
                        setFragment.updateKeysCount()
                        // Activations are counted again after logout, and this count decides
                        // between the full and the partial message.
                        val remaining = top.welderia.onicorea.util.OniModUtils.getAllActivations(context).size
                        val message = if (remaining == 0) {
                            setFragment.getString(R.string.set_logout_keys_done, key.element)
                        } else {
                            // For example, with 5 entries in logoutSuccess and 2 still remaining,
                            // the message reports 3 of 5.
                            setFragment.getString(R.string.set_logout_keys_partial, (logoutSuccess.size - remaining), logoutSuccess.size)
                        }
                        top.welderia.onicorea.util.OniModUtils.showAppToast(message)
                    }
                }
            }
        }
    }
}
