/*
 * Tests the card-selection screen, launched the way a launcher starts it, by reading its counters,
 * tiles and snackbar text after each interaction. Taps and button clicks go through helpers that
 * drain the main looper, so posted work such as a snackbar has run before the assertions. A tile's
 * selection is judged by its background drawable resource and the visibility of its check mark.
 * The companion's tile extension forces a fixed-size measure and layout of the grid so that view
 * holders exist; the bingo screen tests reuse it.
 */
package com.lanrara.hagerecartela

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrara.hagerecartela.data.CardRepository
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.android.material.R as MaterialR

/** The card-selection screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so a new screen is launched and selections never
     * carry over between tests.
     */
    private val screen = Start.launch().get()

    @Test
    fun startShowsTheCardsInFiveColumnsAndNoSelection() {
        val recycler = screen.findViewById<RecyclerView>(R.id.recyclerCards)
        val count = CardRepository.loadCards(screen).size
        // The grid holds one tile per loaded card in five columns, and the available counter shows
        // the same total.
        assertEquals(count, recycler.adapter!!.itemCount)
        assertEquals(5, (recycler.layoutManager as GridLayoutManager).spanCount)
        assertEquals(count.toString(), text(R.id.tvAvailableCount))
        // The counter reads selected/limit with a limit of 2, and the first tile is labelled 1.
        assertEquals("0/2", text(R.id.tvSelectedCount))
        assertEquals("1", screen.tile(0).findViewById<TextView>(R.id.tvNumber).text.toString())
    }

    @Test
    fun tapsSelectAndUnselectUpToTwoCards() {
        tap(0)
        assertSelected(0, true)
        assertEquals("1/2", text(R.id.tvSelectedCount))
        tap(1)
        assertEquals("2/2", text(R.id.tvSelectedCount))

        // A third pick while two are held is refused: the snackbar shows the limit message
        // formatted with 2, the counter stays at 2/2 and tile 2 stays unselected.
        tap(2)
        assertEquals(screen.getString(R.string.msg_max_selection, 2), snackbar())
        assertEquals("2/2", text(R.id.tvSelectedCount))
        assertSelected(2, false)

        // Tapping a selected tile frees it again, dropping the counter to 1/2.
        tap(0)
        assertSelected(0, false)
        assertEquals("1/2", text(R.id.tvSelectedCount))
    }

    @Test
    fun viewCardsNeedsASelectionThenSendsTheIdsInPickOrder() {
        // With nothing picked, the button shows the empty-selection message and starts no
        // activity.
        click(R.id.btnViewCards)
        assertEquals(screen.getString(R.string.msg_empty_selection), snackbar())
        assertNull(shadowOf(screen).nextStartedActivity)

        // Picking 3 before 1 must send [cards[3].cardId, cards[1].cardId], which shows that the
        // extra keeps pick order.
        tap(3)
        tap(1)
        click(R.id.btnViewCards)
        val sent = shadowOf(screen).nextStartedActivity
        assertEquals(BingoCardActivity::class.java.name, sent.component!!.className)
        val cards = CardRepository.loadCards(screen)
        assertArrayEquals(intArrayOf(cards[3].cardId, cards[1].cardId),
            sent.getIntArrayExtra(BingoCardActivity.EXTRA_CARD_IDS))
    }

    @Test
    fun refreshClearsTheSelection() {
        tap(0)
        tap(4)
        // Refresh drops both picks and resets the counter and both tiles.
        click(R.id.btnRefresh)
        assertEquals("0/2", text(R.id.tvSelectedCount))
        assertSelected(0, false)
        assertSelected(4, false)
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        screen.findViewById<View>(id).performClick()
        // Drains queued main-thread work so the click's effects are visible to the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(position: Int) {
        screen.tile(position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the snackbar's message through the Material library's id for its text view.
     */
    private fun snackbar() = screen.findViewById<TextView>(MaterialR.id.snackbar_text).text.toString()

    private fun assertSelected(position: Int, selected: Boolean) {
        val tile = screen.tile(position)
        // Selected means both the selected drawable and a visible check mark; unselected means the
        // idle drawable and a check mark that is not visible.
        val background = if (selected) R.drawable.bg_number_card_selected else R.drawable.bg_number_card_idle
        assertEquals(background, shadowOf(tile.background).createdFromResId)
        assertEquals(selected, tile.findViewById<View>(R.id.ivCheck).visibility == View.VISIBLE)
    }

    companion object {
        /** The laid-out tile at [position] of the card grid. */
        fun Activity.tile(position: Int): View {
            val recycler = findViewById<RecyclerView>(R.id.recyclerCards)
            // Measures and lays out the grid at a fixed 1080 by 1920 pixels so holders get bound
            // without a real window; if no holder exists for the position, the !! below throws.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1920)
            return recycler.findViewHolderForAdapterPosition(position)!!.itemView
        }
    }
}
