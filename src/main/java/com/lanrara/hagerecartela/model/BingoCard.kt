package com.lanrara.hagerecartela.model

import org.json.JSONObject

/**
 * Represents a complete 5×5 Bingo card with 24 numbers and a FREE center (value 0).
 *
 * Grid layout:   numbers[row][col]
 * Marked grid:   markedNumbers[row][col] is true when user taps a number.
 *
 * Center (row 2, col 2) is the FREE space and is always considered marked.
 */
class BingoCard(
    val cardId: Int,
    val numbers: Array<IntArray>,
    var cardName: String
) {
    /** Whether this card is currently selected */
    var isSelected: Boolean = false

    /** Tracks which numbers have been marked */
    val markedNumbers: Array<BooleanArray> = Array(5) { BooleanArray(5) }

    init {
        // Because of this, a fresh card already has a marked count of 1.
        markedNumbers[2][2] = true // FREE space is always marked
    }

    /**
     * Mark or unmark a specific number by row and col.
     */
    fun toggleMark(row: Int, col: Int) {
        // Center is free and cannot be modified
        if (row == 2 && col == 2) return
        // There is no range check, so an index outside 0..4 throws ArrayIndexOutOfBoundsException.
        markedNumbers[row][col] = !markedNumbers[row][col]
    }

    /**
     * Manually clear all marks except the free center space.
     */
    fun clearMarks() {
        for (r in 0 until 5) {
            for (c in 0 until 5) {
                // This restores the constructor state, with only the center marked.
                markedNumbers[r][c] = (r == 2 && c == 2)
            }
        }
    }

    /**
     * Count how many cells are currently marked.
     */
    fun getMarkedCount(): Int {
        // The count includes the FREE center, so it is never below 1.
        return markedNumbers.sumOf { row -> row.count { it } }
    }

    /**
     * Check if any row, column, diagonal, or the four corners are completely marked.
     */
    fun checkBingo(): Boolean {
        // Check Rows
        for (r in 0 until 5) {
            // Marks are checked regardless of the numbers they cover. Any line through the center
            // needs only four taps.
            if (markedNumbers[r].all { it }) return true
        }
        // Check Columns
        for (c in 0 until 5) {
            if ((0 until 5).all { r -> markedNumbers[r][c] }) return true
        }
        // Check Diagonal TL -> BR
        if ((0 until 5).all { i -> markedNumbers[i][i] }) return true
        // Check Diagonal TR -> BL
        if ((0 until 5).all { i -> markedNumbers[i][4 - i] }) return true
        // Check Four Corners
        if (markedNumbers[0][0] && markedNumbers[0][4] && markedNumbers[4][0] && markedNumbers[4][4]) return true
        
        return false
    }

    companion object {
        /**
         * Parse a card from the JSON format of bingo_cards.json:
         *   { "card_id": 1, "grid": [[...5 cells...], ..., [...5 cells...]] }
         *
         * The "FREE" string is converted to 0.
         */
        fun fromJson(obj: JSONObject): BingoCard {
            // A missing card_id becomes 0, so several cards can share id 0.
            val cardId = obj.optInt("card_id", 0)
            val gridJson = obj.getJSONArray("grid")
            // Exactly 5×5 cells are read. Extra rows or cells are ignored, and too few throw
            // JSONException.
            val numbers = Array(5) { row ->
                val rowJson = gridJson.getJSONArray(row)
                // "FREE" is matched before the String branch. Unparsable strings and other values
                // also give 0, the same as FREE, and decimals are truncated.
                IntArray(5) { col ->
                    when (val cell = rowJson.get(col)) {
                        "FREE" -> 0
                        is Int -> cell
                        is String -> cell.toIntOrNull() ?: 0
                        is Number -> cell.toInt()
                        else -> 0
                    }
                }
            }
            // The name always comes from the id. Any name in the JSON is ignored.
            return BingoCard(cardId = cardId, numbers = numbers, cardName = "Cartela $cardId")
        }
    }
}
