/*
 * Checks the tables that loadSurahs fills, the favourites calls including their toggle, what
 * unknown ids return, and that a second onCreate adds no rows.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SQLiteManagerTest : AppTest() {
    @Test
    fun tablesHoldTheListedSurahsAndFavouritesAreStored() {
        val suras = db.getSuras("105,106,107,108,109,110,111,112,113,114,36,55,56,67,18")
        assertEquals(setOf(105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 36, 55, 56, 67, 18), suras.map { it.id }.toSet())
        val sura = db.getSura(108).single()
        // Origin comes from the chapter type, and the audio name is "sura_" followed by the id.
        assertEquals(listOf("الكوثر", "Al-Kawthar", "Meccan", "sura_108"), listOf(sura.name_arabic, sura.name_english, sura.origin, sura.sura_audio))
        assertEquals("Medinan", db.getSura(55)[0].origin)
        val ayat = db.getAyats(108)
        assertEquals(listOf(1, 2, 3), ayat.map { it.ayat_index })
        assertEquals(sura.n_verse, ayat.size)
        // The sura text ends each ayah with its number in ornate brackets, closing on U+FD3E.
        assertEquals(ayat.map { it.text_arabic }, sura.sura_text_arabic.split('\uFD3E').dropLast(1).map { it.substringBefore(" \uFD3F").trim() })
        val delays = db.getAudioDelays(108)
        assertEquals(ayat.map { it.audioOffset }, delays.toList())
        // Each offset adds letters times 100 ms to the one before: ayahs of 10 and 5 letters give
        // 1000 and 1500.
        assertTrue(delays.toList().zipWithNext().all { (a, b) -> a < b })

        // addFavorite returns the new row id, which removeFavorite takes.
        val ayahFavorite = db.addFavorite(0, ayat[1].id)
        db.addFavorite(108, 0)
        assertTrue(db.isAlreadyFavorite(0, ayat[1].id))
        assertEquals(listOf(ayat[1].text_arabic, sura.sura_text_arabic), db.favorites.map { it.text_arabic })
        assertTrue(db.removeFavorite(ayahFavorite))
        assertEquals(listOf(sura.sura_tafseer_english), db.favorites.map { it.text_english })
        // A verse favourite that also carries its sura id still lists the verse.
        db.addFavorite(108, ayat[2].id)
        assertEquals(ayat[2].text_arabic, db.favorites.last().text_arabic)
    }

    @Test
    fun favouriteToggleAndUnknownIds() {
        assertTrue(db.addFavorite(108, 0) > 0)
        // Adding an existing pair removes it and returns 0.
        assertEquals(0, db.addFavorite(108, 0))
        assertFalse(db.isAlreadyFavorite(108, 0))
        assertFalse(db.removeFavorite(12345))
        // Unknown ids give null from the single-sura lookups but an empty list from getSuras.
        assertNull(db.getSura(999))
        assertNull(db.getAyats(999))
        assertNull(db.getAudioDelays(999))
        assertTrue(db.getSuras("999").isEmpty())
    }

    @Test
    fun surahsAreLoadedOnlyOnce() {
        // loadSurahs finds the suras already stored and returns, so nothing is inserted twice.
        app.onCreate()
        assertEquals(3, db.getAyats(108).size)
        assertEquals(15, db.getSuras("105,106,107,108,109,110,111,112,113,114,36,55,56,67,18").size)
    }
}
