/*
 * Loads bingo cards from CardRepository, shows the first 90 in a five-column grid, and lets the
 * user select up to two before opening BingoCardActivity with their ids. The selection lives in
 * two places that must stay in step: each card's isSelected flag, which the adapter draws, and the
 * selectedCards list, which enforces the limit and supplies the ids. Returning from the card
 * screen clears both. The refresh button reloads the pool and rebuilds the adapter.
 */
package com.lanrara.hagerecartela

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.lanrara.hagerecartela.adapter.CardNumberAdapter
import com.lanrara.hagerecartela.data.CardRepository
import com.lanrara.hagerecartela.model.BingoCard

class MainActivity : AppCompatActivity() {

    private lateinit var recyclerCards: RecyclerView
    private lateinit var progressLoading: View
    private lateinit var tvAvailableCount: TextView
    private lateinit var tvSelectedCount: TextView
    private lateinit var btnViewCards: Button

    private val maxSelection = 2
    private val cardSetSize = 90
    private var fullCardPool = emptyList<BingoCard>()
    private var displayedCards = emptyList<BingoCard>()
    private val selectedCards = mutableListOf<BingoCard>()
    private lateinit var adapter: CardNumberAdapter

    /**
     * The launcher is registered as a property initializer so it exists before the activity
     * starts, as the Activity Result API requires. The callback runs whatever result the card
     * screen returns.
     */
    private val bingoScreenLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Returning from the bingo screen clears the current selection.
            selectedCards.forEach { it.isSelected = false }
            selectedCards.clear()
            updateSelectionUi()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        recyclerCards     = findViewById(R.id.recyclerCards)
        progressLoading   = findViewById(R.id.progressLoading)
        tvAvailableCount  = findViewById(R.id.tvAvailableCount)
        tvSelectedCount   = findViewById(R.id.tvSelectedCount)
        btnViewCards      = findViewById(R.id.btnViewCards)

        recyclerCards.layoutManager = GridLayoutManager(this, 5)

        findViewById<View>(R.id.btnRefresh).setOnClickListener { loadCards() }
        btnViewCards.setOnClickListener { viewSelectedCards() }

        loadCards()
    }

    private fun loadCards() {
        progressLoading.visibility     = View.VISIBLE
        recyclerCards.visibility       = View.INVISIBLE
        tvAvailableCount.text          = getString(R.string.label_loading)
        // The list is emptied before the pool is replaced, so the selected counter starts from
        // zero.
        selectedCards.clear()

        fullCardPool = CardRepository.loadCards(this)
        applyCardSet()

        progressLoading.visibility = View.GONE
        recyclerCards.visibility   = View.VISIBLE
    }

    private fun applyCardSet() {
        // A pool smaller than 90 is shown whole, and cards beyond the first 90 are never displayed
        // or selectable.
        displayedCards = fullCardPool.take(cardSetSize)

        adapter = CardNumberAdapter(displayedCards) { position -> toggleCardSelection(position) }
        recyclerCards.adapter = adapter

        updateSelectionUi()
    }

    /**
     * The position indexes displayedCards, the same list the adapter was built from. Tapping a
     * selected card always deselects it. Tapping an unselected card when two are already chosen
     * only shows a Snackbar and changes nothing.
     */
    private fun toggleCardSelection(position: Int) {
        val card = displayedCards[position]

        if (card.isSelected) {
            card.isSelected = false
            selectedCards.remove(card)
        } else {
            if (selectedCards.size >= maxSelection) {
                Snackbar.make(recyclerCards, getString(R.string.msg_max_selection, maxSelection), Snackbar.LENGTH_SHORT).show()
                return
            }
            card.isSelected = true
            selectedCards.add(card)
        }

        adapter.notifyItemChanged(position)
        updateSelectionUi()
    }

    private fun updateSelectionUi() {
        tvAvailableCount.text = displayedCards.size.toString()
        // The count is shown as a fraction of the limit, for example "1/2".
        tvSelectedCount.text  = "${selectedCards.size}/$maxSelection"
        // Redraw all items so the selection state is shown
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun viewSelectedCards() {
        if (selectedCards.isEmpty()) {
            Snackbar.make(recyclerCards, R.string.msg_empty_selection, Snackbar.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, BingoCardActivity::class.java).apply {
            // The ids are passed in selection order, which BingoCardActivity uses to order its
            // cards.
            putExtra(BingoCardActivity.EXTRA_CARD_IDS, selectedCards.map { it.cardId }.toIntArray())
        }
        bingoScreenLauncher.launch(intent)
    }
}
