package com.lanrara.hagerecartela.data

import android.content.Context
import android.util.Log

import com.lanrara.hagerecartela.model.BingoCard

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Repository for loading bingo cards from the bundled asset file `bingo_cards.json`.
 *
 * The JSON root is either an array of cards or an object holding that array under "cards":
 * ```json
 * [
 *   {
 *     "card_id": 1,
 *     "grid": [[...5 cells...], ..., [...5 cells...]]
 *   },
 *   ...
 * ]
 * ```
 *
 * The "FREE" center is converted to 0.
 *
 * If the asset cannot be parsed, the repository falls back to [generateDemoCards] so the app
 * remains usable.
 */
object CardRepository {

    private const val TAG = "CardRepository"
    private const val FILE_NAME = "bingo_cards.json"

    /**
     * Synchronously load all cards from assets, sorted by card id.
     */
    fun loadCards(context: Context): List<BingoCard> {
        return try {
            val jsonString = context.assets.open(FILE_NAME).bufferedReader().use { it.readText() }
            // A root that is neither an array nor an object throws, so it leads to the demo
            // fallback.
            val jsonArray = when (val parsed = JSONTokener(jsonString).nextValue()) {
                is JSONArray -> parsed
                is JSONObject -> parsed.getJSONArray("cards")
                else -> throw JSONException("Unexpected JSON root: ${parsed?.javaClass}")
            }

            val cards = ArrayList<BingoCard>(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                val cardObj = jsonArray.getJSONObject(i)
                cards.add(BingoCard.fromJson(cardObj))
            }
            // sortBy is stable, so cards with the same id keep their file order.
            cards.sortBy { it.cardId }
            Log.i(TAG, "Loaded ${cards.size} cards from $FILE_NAME")
            cards
        } catch (e: Exception) {
            Log.e(TAG, "Error loading $FILE_NAME, falling back to demo cards", e)
            generateDemoCards(90)
        }
    }

    // ── Fallback generator (only used if the asset is missing/corrupt) ─────────

    private fun generateDemoCards(count: Int): List<BingoCard> {
        return (1..count).map { cardId ->
            BingoCard(
                cardId = cardId,
                numbers = generateCardNumbers(cardId),
                cardName = "Cartela $cardId"
            )
        }
    }

    private fun generateCardNumbers(seed: Int): Array<IntArray> {
        // The product is a Long, so it cannot overflow here. For seed 1, 123456789 % 1_000_000 =
        // 456789.
        val rng = (seed * 123456789L % 1_000_000L).toInt()
        val grid = Array(5) { col ->
            val base = col * 15 + 1
            IntArray(5) { row ->
                if (col == 2 && row == 2) 0 // FREE center
                else (base + ((row * 3 + rng) % 15))
            }
        }
        // The grid is built column-first, then transposed to numbers[row][col].
        return Array(5) { row -> IntArray(5) { col -> grid[col][row] } }
    }
}
