/*
 * Tests card loading, both from the bundled JSON asset and from substitute JSON. For a substitute,
 * the JSON is written as assets/bingo_cards.json into an archive in a temporary folder. That
 * archive is added to a new AssetManager, and a context wrapper returns this manager from
 * getAssets, so loadCards reads the test JSON in place of the bundled file.
 */
package com.lanrara.hagerecartela.data

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class CardRepositoryTest {

    @get:Rule val folder = TemporaryFolder()

    @Test
    fun loadsTheBundledCards() {
        val cards = CardRepository.loadCards(RuntimeEnvironment.getApplication())
        // The bundled asset holds 12 cards with ids 1 to 12, and the centre of card 1 is stored as
        // 0.
        assertEquals((1..12).toList(), cards.map { it.cardId })
        assertArrayEquals(intArrayOf(6, 17, 40, 47, 62), cards[0].numbers[0])
        assertArrayEquals(intArrayOf(7, 24, 0, 59, 67), cards[0].numbers[2])
        assertEquals("Cartela 12", cards[11].cardName)
    }

    @Test
    fun readsCardsUnderACardsObjectSortedById() {
        // Ids 5 then 2 in the file must come back as 2, 5. Every row is identical because only the
        // ordering is checked.
        val row = "[1, 16, 31, 46, 61]"
        val grid = "[$row, $row, $row, $row, $row]"
        val cards = CardRepository.loadCards(withAsset(
            """{"cards": [{"card_id": 5, "grid": $grid}, {"card_id": 2, "grid": $grid}]}"""))
        assertEquals(listOf(2, 5), cards.map { it.cardId })
    }

    @Test
    fun fallsBackToTheDemoCardsWhenTheAssetCannotBeParsed() {
        // Truncated JSON must not throw. The loader falls back to 90 demo cards, each with a 0
        // centre and with every non-zero number in column col between col*15+1 and col*15+15;
        // column 2, for example, holds 31 to 45.
        val cards = CardRepository.loadCards(withAsset("""[{"card_id": 1, "grid": ["""))
        assertEquals((1..90).toList(), cards.map { it.cardId })
        assertEquals("Cartela 1", cards[0].cardName)
        assertEquals(0, cards[0].numbers[2][2])
        for (col in 0 until 5) {
            assertEquals(true, cards.all { card -> card.numbers.all { it[col] == 0 || it[col] in col * 15 + 1..col * 15 + 15 } })
        }
    }

    /** The app's context, with [json] in place of the bundled asset. */
    private fun withAsset(json: String): Context {
        val apk = folder.newFile("assets.apk")
        // The archive's single entry sits under assets/, the path from which the asset manager
        // serves bingo_cards.json.
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/bingo_cards.json"))
            it.write(json.toByteArray())
        }
        val assets = AssetManager()
        assets.addAssetPath(apk.path)
        return object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getAssets() = assets
        }
    }
}
