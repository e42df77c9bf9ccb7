/*
 * Shows up to two bingo cards chosen by the ids in the launching intent, in the same order as
 * those ids. Each card goes into a BingoCardView stacked in a vertical container, and tapping a
 * cell toggles that cell's mark on the card model and redraws the view.
 */
package com.lanrara.hagerecartela

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lanrara.hagerecartela.data.CardRepository
import com.lanrara.hagerecartela.view.BingoCardView

class BingoCardActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_CARD_IDS = "extra_card_ids"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bingo_card)

        // If the extra is missing the list is empty, so no card matches and the activity closes
        // below.
        val cardIds = intent.getIntArrayExtra(EXTRA_CARD_IDS)?.toList() ?: emptyList()
        val cards = CardRepository.loadCards(this)
            .filter { it.cardId in cardIds }
            .sortedBy { cardIds.indexOf(it.cardId) }

        if (cards.isEmpty()) {
            finish()
            return
        }

        val container = findViewById<LinearLayout>(R.id.cardContainer)
        val marginHorizontal = dp(12)
        val marginVertical   = dp(10)

        cards.take(2).forEachIndexed { index, card ->
            val cardView = BingoCardView(this)
            cardView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // The outer edges get the full vertical margin and the inner edges get half, so
                // two stacked cards are one full margin apart, for example 5 + 5 dp.
                val top    = if (index == 0) marginVertical else marginVertical / 2
                val bottom = if (index == cards.lastIndex) marginVertical else marginVertical / 2
                setMargins(marginHorizontal, top, marginHorizontal, bottom)
            }
            cardView.bind(card) { row, col ->
                card.toggleMark(row, col)
                cardView.refresh()
            }
            container.addView(cardView)
        }
    }

    /**
     * Converts dp to pixels by scaling with the screen density and truncating, so 12 dp at density
     * 2.75 gives 33 px.
     */
    private fun dp(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }
}
