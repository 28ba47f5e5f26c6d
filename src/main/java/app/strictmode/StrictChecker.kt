/*
 * Applies fragment strict-mode rules. checkFragmentReuse builds a reuse violation. findPolicy
 * walks up the parentFragment chain and returns the policy of the first fragment manager that has
 * one, else defaultPolicy, the empty config. shouldReport filters the violation by class, and
 * handleViolation carries out the penalties the flags ask for.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.strictmode

import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.strictmode.FragmentReuseViolation
import androidx.fragment.app.strictmode.FragmentStrictMode.Flag
import androidx.fragment.app.strictmode.Violation
import app.dispatch.DispatchRunnable

object StrictChecker {
    val defaultPolicy: StrictConfig = StrictConfig.EMPTY

    fun findPolicy(fragment: Fragment?): StrictConfig {
        var current: Fragment? = fragment
        while (current != null) {
            if (current.isAdded) {

                val policy = current.parentFragmentManager.strictModePolicy
                if (policy != null) return StrictConfig(policy.flags, policy.mAllowedViolations.mapKeys { it.key.name })
            }
            current = current.parentFragment
        }
        return defaultPolicy
    }

    fun handleViolation(config: StrictConfig, violation: Violation) {
        val fragment = violation.fragment

        val fragmentName = fragment.javaClass.getName()

        val flags = config.flags
        if (flags.contains(Flag.PENALTY_LOG)) {
        }

        if (flags.contains(Flag.PENALTY_DEATH)) {
            val runnable = DispatchRunnable(fragmentName, violation)
            // When isAdded is false the runnable runs on the calling thread. Otherwise it uses the
            // handler of parentFragmentManager.host: it runs inline if this thread already owns that
            // looper, and is posted otherwise.
            if (!fragment.isAdded) {
                runnable.run()
            } else {
                val handler = fragment.parentFragmentManager.host.handler
                if (handler.looper == Looper.myLooper()) {
                    runnable.run()
                } else {
                    handler.post(runnable)
                }
            }
        }
    }

    fun checkFragmentReuse(fragment: Fragment, previousFragmentId: String) {
        val violation: Violation = FragmentReuseViolation(fragment, previousFragmentId)
        if ( FragmentManager.isLoggingEnabled(Log.DEBUG)) {
            violation.fragment.javaClass
        }

        val config = findPolicy(fragment)
        if (config.flags.contains(Flag.DETECT_FRAGMENT_REUSE) &&
            shouldReport(config, fragment.javaClass, FragmentReuseViolation::class.java)
        ) {
            handleViolation(config, violation)
        }
    }

    fun shouldReport(config: StrictConfig, fragmentClass: Class<*>?, clazz: Class<*>): Boolean {
        val fragmentName = fragmentClass!!.name
        // A fragment class with no entry reports everything; a listed violation class, or its
        // listed superclass other than Violation itself, suppresses the report.
        val allowedClasses = config.violationsByClass[fragmentName] ?: return true


        val superclass = clazz.superclass
        if (superclass != Violation::class.java && allowedClasses.contains(superclass)) {
            return false
        }

        return !allowedClasses.contains(clazz)
    }
}
