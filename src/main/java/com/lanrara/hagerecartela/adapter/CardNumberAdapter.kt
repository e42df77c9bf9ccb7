/*
 * Displays each BingoCard as a numbered tile in a RecyclerView and marks selected cards with a
 * distinct background and check icon. Taps only report the position to onCardToggled; the adapter
 * never changes isSelected, so the caller must update the card and notify the adapter before the
 * tile redraws.
 */
package com.lanrara.hagerecartela.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanrara.hagerecartela.R
import com.lanrara.hagerecartela.model.BingoCard

class CardNumberAdapter(
    private val cards: List<BingoCard>,
    private val onCardToggled: (Int) -> Unit
) : RecyclerView.Adapter<CardNumberAdapter.CardViewHolder>() {

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val background: View = itemView.findViewById(R.id.cardBackground)
        private val tvNumber: TextView = itemView.findViewById(R.id.tvNumber)
        private val ivCheck: ImageView = itemView.findViewById(R.id.ivCheck)

        fun bind(card: BingoCard, position: Int) {
            // The label is the 1-based list position, not cardId, so position 0 shows "1" whatever
            // that card's id is.
            tvNumber.text = (position + 1).toString()
            background.setBackgroundResource(
                if (card.isSelected) R.drawable.bg_number_card_selected
                else R.drawable.bg_number_card_idle
            )
            ivCheck.visibility = if (card.isSelected) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_card_number, parent, false)
        return CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        holder.bind(card, position)
        // The listener is replaced on every bind, so a recycled holder reports the position of the
        // card it now shows.
        holder.itemView.setOnClickListener { onCardToggled(position) }
    }

    override fun getItemCount(): Int = cards.size
}
