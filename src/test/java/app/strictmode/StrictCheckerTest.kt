/*
 * Checks that StrictChecker.checkFragmentReuse obeys the strict-mode policy on the fragment's
 * manager. Under reuse detection with penaltyDeath the call throws FragmentReuseViolation, and
 * once that violation is allowed for Fragment the same call returns normally.
 */
package app.strictmode

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.strictmode.FragmentReuseViolation
import androidx.fragment.app.strictmode.FragmentStrictMode
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StrictCheckerTest {
    @Test
    fun reuseFollowsTheManagersPolicyAndItsAllowedViolations() {
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val fragment = Fragment()
        // commitNow attaches the fragment synchronously, so the policy set on its manager next
        // applies to the check.
        fm.beginTransaction().add(fragment, "f").commitNow()
        val policy = FragmentStrictMode.Policy.Builder().detectFragmentReuse().penaltyDeath()
        fm.strictModePolicy = policy.build()
        assertThrows(FragmentReuseViolation::class.java) { StrictChecker.checkFragmentReuse(fragment, "old") }
        // Reuses the same builder, so the second policy keeps reuse detection and penaltyDeath and
        // only adds the exemption.
        fm.strictModePolicy = policy.allowViolation(Fragment::class.java, FragmentReuseViolation::class.java).build()
        StrictChecker.checkFragmentReuse(fragment, "old")
    }
}
