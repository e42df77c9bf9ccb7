/*
 * Tests the card model: bingo detection for lines and corners, the free centre that stays marked,
 * and parsing from JSON. The marked helper builds a card with an all-zero grid and toggles each
 * given (row, column) pair in order, so the bingo checks depend only on marks, not on numbers.
 */
package com.lanrara.hagerecartela.model

import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BingoCardTest {

    private fun marked(vararg cells: Pair<Int, Int>) =
        BingoCard(1, Array(5) { IntArray(5) }, "Cartela 1").apply { cells.forEach { (r, c) -> toggleMark(r, c) } }

    @Test
    fun checkBingoFindsLinesAndCornersAndNothingLess() {
        assertFalse(marked().checkBingo())
        // A fully marked row 1 and a fully marked column 3 each count as a bingo.
        assertTrue(marked(*Array(5) { 1 to it }).checkBingo())
        assertTrue(marked(*Array(5) { it to 3 }).checkBingo())
        // Lines through the free centre need four marks.
        assertTrue(marked(0 to 0, 1 to 1, 3 to 3, 4 to 4).checkBingo())
        assertTrue(marked(0 to 4, 1 to 3, 3 to 1, 4 to 0).checkBingo())
        // The four corners alone also count as a win.
        assertTrue(marked(0 to 0, 0 to 4, 4 to 0, 4 to 4).checkBingo())
        // A row one short, three corners and most of a diagonal.
        assertFalse(marked(1 to 0, 1 to 1, 1 to 2, 1 to 3, 0 to 0, 0 to 4, 4 to 0, 3 to 3).checkBingo())
    }

    @Test
    fun theFreeCentreStaysMarkedThroughTogglesAndClearing() {
        // Toggling the centre leaves it marked, so three real marks plus the centre give a count
        // of 4. Clearing keeps only the centre, which gives 1.
        val card = marked(2 to 2, 0 to 0, 4 to 1, 3 to 3)
        assertTrue(card.markedNumbers[2][2])
        assertEquals(4, card.getMarkedCount())
        card.clearMarks()
        assertEquals(1, card.getMarkedCount())
        assertTrue(card.markedNumbers[2][2])
    }

    @Test
    fun fromJsonReadsFreeAndNumericStringsAndNamesTheCardByItsId() {
        // Cells may be numeric strings, plain numbers or FREE, which becomes 0. The card is named
        // from card_id, so the name Lucky is not used.
        val card = BingoCard.fromJson(JSONObject("""{"card_id": 7, "name": "Lucky", "grid": [
            ["1", "16", "31", "46", "61"], [2, 17, 32, 47, 62], [3, 18, "FREE", 48, 63],
            [4, 19, 33, 49, 64], [5, 20, 34, 50, 65]]}"""))
        assertEquals(7, card.cardId)
        assertEquals("Cartela 7", card.cardName)
        assertArrayEquals(intArrayOf(1, 16, 31, 46, 61), card.numbers[0])
        assertArrayEquals(intArrayOf(3, 18, 0, 48, 63), card.numbers[2])
    }
}
