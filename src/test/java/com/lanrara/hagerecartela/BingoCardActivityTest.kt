/*
 * Tests the bingo screen by driving the real selection screen. Each test taps tiles there, presses
 * the view-cards button, captures the intent that starts the next screen and builds the bingo
 * activity from it, so card ids arrive exactly as the selection screen sends them. Cards are
 * inspected through child-index paths into each card view: child 0 holds the title, child 1 the
 * five letter headers and child 2 the five-by-five cell grid. The captured intent is kept in a
 * field because the back-press test hands it back to the selection screen together with the bingo
 * screen's result.
 */
package com.lanrara.hagerecartela

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanrara.hagerecartela.MainActivityTest.Companion.tile
import com.lanrara.hagerecartela.data.CardRepository
import com.lanrara.hagerecartela.view.BingoCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bingo screen, reached from the card-selection screen. */
@RunWith(RobolectricTestRunner::class)
class BingoCardActivityTest {

    /**
     * Each test instance gets a freshly launched selection screen, and the cards are loaded with
     * it as context; the assertions assume cards[i] is the card behind tile i.
     */
    private val main = Start.launch().get()
    private val cards = CardRepository.loadCards(main)
    /**
     * Set by open and later reused as the request that the bingo result answers; it is lateinit,
     * so reading it before open throws.
     */
    private lateinit var sent: Intent

    @Test
    fun showsThePickedCardsInPickOrder() {
        // Tiles 2 then 0 are picked, so the container must show cards[2] before cards[0]: pick
        // order, not grid order, decides the layout.
        val container = open(2, 0).findViewById<LinearLayout>(R.id.cardContainer)
        assertEquals(2, container.childCount)
        listOf(cards[2], cards[0]).forEachIndexed { index, card ->
            val view = container.getChildAt(index) as BingoCardView
            // The title is reached by child(0, 0): the card view's first child group, then that
            // group's first child.
            assertEquals("Cartela ${card.cardId}", text(view.child(0, 0)))
            val headers = view.getChildAt(1) as ViewGroup
            listOf(R.color.header_b, R.color.header_i, R.color.header_n, R.color.header_g, R.color.header_o)
                .forEachIndexed { col, color ->
                    val header = headers.getChildAt(col)
                    // Header col shows the col-th letter of BINGO (col 2 gives N), and its fill
                    // must equal that column's colour resource resolved against the selection
                    // screen.
                    assertEquals("BINGO"[col].toString(), text(header.child(0)))
                    assertEquals(ContextCompat.getColor(main, color),
                        (header.background as GradientDrawable).color!!.defaultColor)
                }
            for (row in 0 until 5) for (col in 0 until 5) {
                // Only the centre (2, 2) shows FREE instead of its stored number; every other cell
                // shows numbers[row][col] as text.
                val expected = if (row == 2 && col == 2) "FREE" else card.numbers[row][col].toString()
                assertEquals(expected, text(view.cell(row, col).child(0)))
            }
        }
    }

    @Test
    fun closesWithoutCardsToShow() {
        // Both an intent with no id extra and one whose only id, -1, matches no card must leave
        // the activity finishing right after setup.
        assertTrue(Robolectric.buildActivity(BingoCardActivity::class.java, Intent()).setup().get().isFinishing)
        val unknown = Intent().putExtra(BingoCardActivity.EXTRA_CARD_IDS, intArrayOf(-1))
        assertTrue(Robolectric.buildActivity(BingoCardActivity::class.java, unknown).setup().get().isFinishing)
    }

    @Test
    fun tapsMarkAndUnmarkNumbersButNotTheFreeCentre() {
        val card = open(0).findViewById<ViewGroup>(R.id.cardContainer).getChildAt(0) as BingoCardView
        // Reads the resource the cell's background drawable was created from, so marking is
        // checked through the drawable swap alone.
        fun background(row: Int, col: Int) = shadowOf(card.cell(row, col).background).createdFromResId

        // Cell (0, 1) toggles: the first click gives the marked background and the second restores
        // the idle one.
        card.cell(0, 1).performClick()
        assertEquals(R.drawable.bg_cell_marked, background(0, 1))
        card.cell(0, 1).performClick()
        assertEquals(R.drawable.bg_cell_idle, background(0, 1))
        // Clicking the free centre leaves it on the free background instead of switching it to
        // marked.
        card.cell(2, 2).performClick()
        assertEquals(R.drawable.bg_cell_free, background(2, 2))
    }

    @Test
    fun leavingReturnsToAClearedSelection() {
        val bingo = open(0, 1)
        bingo.onBackPressedDispatcher.onBackPressed()
        assertTrue(bingo.isFinishing)
        // The two activities were built separately, so the bingo screen's result code and intent
        // are delivered by hand against the intent that started it, and then the main looper is
        // drained so posted UI updates run.
        shadowOf(main).receiveResult(sent, shadowOf(bingo).resultCode, shadowOf(bingo).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        // After the result, the counter reads 0/2 and both picked tiles hide their check mark.
        assertEquals("0/2", main.findViewById<TextView>(R.id.tvSelectedCount).text.toString())
        for (position in 0..1) {
            assertEquals(View.GONE, main.tile(position).findViewById<View>(R.id.ivCheck).visibility)
        }
    }

    /** Picks the tiles at [positions] on the selection screen and opens the bingo screen. */
    private fun open(vararg positions: Int): BingoCardActivity {
        // Tiles are clicked in argument order, which becomes the pick order that the bingo screen
        // receives.
        positions.forEach { main.tile(it).performClick() }
        main.findViewById<View>(R.id.btnViewCards).performClick()
        sent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(BingoCardActivity::class.java, sent).setup().get()
    }

    /**
     * Follows path as child indices from this view; for example, child(2, 1, 3) takes child 2,
     * then its child 1, then that view's child 3. Every step that has a further index must be a
     * ViewGroup, or the cast throws.
     */
    private fun View.child(vararg path: Int): View =
        path.fold(this) { view, index -> (view as ViewGroup).getChildAt(index) }

    /**
     * A cell is child 2 of the card view, then its row child, then its column child.
     */
    private fun BingoCardView.cell(row: Int, col: Int) = child(2, row, col)

    private fun text(view: View) = (view as TextView).text.toString()
}
