/*
 * Drives MainActivity's buy page under Robolectric against a local HTTP stub. The app finds the
 * stub through the "api_base" entry of the "flags" JSON in the "oni_compat" prefs. Each test opens
 * the page with open(), which writes that base, builds the activity, jumps to page 2 and waits in
 * settle() for the fetch result to reach the main thread. The tests then read the pack cards
 * through cards() to check the retry path, the filters, the continue and link buttons, and the
 * saving badge. stop() shuts down any stub that serverBase started.
 */
package app.purchase

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.onimod.vm.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StubServer
import top.welderia.onicorea.util.Product
import top.welderia.onicorea.view.main.MainActivity

/** The buy screen as MainActivity's third page, fed by the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class BuyScreenTest {
    /**
     * Set only by serverBase, so it stays null in a test that never starts the stub, and stop()
     * then does nothing.
     */
    private var server: HttpServer? = null

    @After
    fun stop() {
        // A delay of 0 closes the stub at once without waiting for open exchanges, which frees its
        // port before the next test.
        server?.stop(0)
    }

    /** Points the app at [base] (the server stand-in, or a closed port), then shows the buy page. */
    private fun open(base: String): Pair<ActivityController<MainActivity>, BuyFragment> {
        // commit() writes synchronously, so the base is stored before the activity built next
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("oni_compat", 0).edit()
            .putString("flags", "{\"api_base\":\"$base\"}").commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Jumps to page 2 without animation; the idle that follows runs the posted work, so the
        // page's fragment exists under the tag "f2".
        activity.binding.viewPager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("f2") as BuyFragment
        settle(fragment)
        return controller to fragment
    }

    private fun serverBase(): String {
        server = StubServer.start(0)
        // Port 0 lets the system pick a free port, and the real port is read back from the bound
        // address.
        return "http://127.0.0.1:" + server!!.address.port
    }

    /** Waits until the fetch thread has handed its result to the main thread. */
    private fun settle(fragment: BuyFragment) {
        // Allows up to 250 rounds of a 20 ms sleep, about 5 s, and stops as soon as the loading
        // view is no longer VISIBLE. If time runs out it returns anyway, and the caller's
        // assertions fail instead.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.binding!!.buyLoading.visibility != View.VISIBLE) return
            Thread.sleep(20)
        }
    }

    /**
     * Gives one string per card, made of the quantity, price and saving texts joined by "|". An
     * empty saving therefore leaves a trailing "|", as in "1 key|$5|".
     */
    private fun cards(f: BuyFragment) = (0 until f.binding!!.buyPacks.childCount).map { i ->
        val card = f.binding!!.buyPacks.getChildAt(i)
        listOf(R.id.packQty, R.id.packPrice, R.id.packSave)
            .joinToString("|") { card.findViewById<TextView>(it).text }
    }

    @Test
    fun loadsPacksFromServerAfterRetry() {
        // Binds a free port and closes it at once, so connections to it are refused, the first
        // fetch fails and the error view replaces the picker.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        val (_, f) = open("http://127.0.0.1:$closed")
        assertEquals(View.VISIBLE, f.binding!!.buyError.visibility)
        assertEquals(View.GONE, f.binding!!.buyPick.visibility)

        // Changes the base before tapping retry, so the packs can load only if retry reads the
        // flags again.
        RuntimeEnvironment.getApplication().getSharedPreferences("oni_compat", 0).edit()
            .putString("flags", "{\"api_base\":\"${serverBase()}\"}").commit()
        f.binding!!.buyRetry.performClick()
        settle(f)
        assertEquals(View.VISIBLE, f.binding!!.buyPick.visibility)
        assertEquals(5, f.packs.size)
        assertTrue(f.salesOpen)
        // The stub sends five packs, but only two match the default filter. The 3-key pack at 12
        // costs 4 a key against 5 for one key, a 20% saving. The button shows the first card's
        // price.
        assertEquals(listOf("1 key|$5|", "3 keys|$12|Save 20%"), cards(f))
        assertEquals("Continue  \u00b7  $5", f.binding!!.buyGo.text.toString())
    }

    @Test
    fun filtersShowMatchingPacksAndCardPicks() {
        val (_, f) = open(serverBase())
        val b = f.binding!!
        // With the all and life segments picked, no pack has a checkout link, so no card shows,
        // the message explains why and the button loses its price.
        b.segAll.performClick()
        b.segLife.performClick()
        // all/life has no checkout link: no card, no selection.
        assertEquals(emptyList<String>(), cards(f))
        assertEquals("No checkout link for this pack", b.buyMsg.text.toString())
        assertEquals("Continue", b.buyGo.text.toString())
        // Month with all still picked shows one pack, whose price is written as "8.50 EUR" rather
        // than with a "$" sign.
        b.segMonth.performClick()
        assertEquals(listOf("1 key|8.50 EUR|"), cards(f))
        assertEquals(View.GONE, b.buyMsg.visibility)

        // Tapping the second card of the one-key filter selects "one-m3", and the button's price
        // follows the selection to $12.
        b.segOne.performClick()
        b.buyPacks.getChildAt(1).performClick()
        assertEquals("one-m3", f.selectedPack!!.code)
        assertEquals("Continue  \u00b7  $12", b.buyGo.text.toString())

        // Changing the field does not redraw the page, so renderPacks is called by hand. The two
        // cards stay and only the message changes.
        f.salesOpen = false
        f.renderPacks()
        assertEquals("Sales are closed for now", b.buyMsg.text.toString())
        assertEquals(2, b.buyPacks.childCount)
    }

    @Test
    fun continueOpensCheckoutAndDiscordOpensItsUrl() {
        // The flag is static and outlives a test, so it is cleared first; it can then only be true
        // because of this test's click.
        BuyFragment.kofiOpened = false
        val (controller, f) = open(serverBase())
        val activity = controller.get()
        // The paid card stays hidden until checkout has been opened. It shows only after a pause
        // and resume, so the page checks the flag when it resumes.
        assertEquals(View.GONE, f.binding!!.paidCard.visibility)
        f.binding!!.buyGo.performClick()
        // nextStartedActivity removes the intent it returns, so the later read at the link button
        // gets the link's intent, not checkout's again.
        assertEquals("https://ko-fi.com/s/a1b2c3d4e5", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(BuyFragment.kofiOpened)
        controller.pause().resume()
        assertEquals(View.VISIBLE, f.binding!!.paidCard.visibility)
        f.binding!!.paidDiscord.performClick()
        assertEquals("https://discord.example/onimod", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun savingBadgeComparesPricePerKey() {
        val (_, f) = open(serverBase())
        // No one-key pack: the 2-key pack is the reference, at 5 a key; 5 keys for 20 save 20%.
        f.packs = listOf(
            Product("p2", "", 10.0, "USD", 2, "one", "month", 30, false, "", "k2"),
            Product("p5", "", 20.0, "USD", 5, "one", "month", 30, false, "", "k5"))
        // Tapping the segment draws the replaced list. The 2-key reference card gets no badge, and
        // only the cheaper-per-key pack shows one.
        f.binding!!.segOne.performClick()
        assertEquals(listOf("2 keys|$10|", "5 keys|$20|Save 20%"), cards(f))
    }
}
