/*
 * Drives the favourites screen over one verse favourite and one whole-sura favourite: their rows,
 * sharing, deleting them one by one until the screen closes, and the empty text when there are
 * none.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FavoriteActivityTest : AppTest() {
    @Test
    fun favouritesAreListedSharedAndDeletedUntilTheScreenCloses() {
        val ayah = db.getAyats(108)[0]
        // A verse favourite has sura id 0, and the sura favourite on the next line has ayat id 0;
        // rows follow insertion order.
        db.addFavorite(0, ayah.id)
        db.addFavorite(108, 0)
        val favorites = start(FavoriteActivity::class.java)
        assertEquals(View.GONE, favorites.findViewById<View>(R.id.empty).visibility)
        val list = favorites.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvFav)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(ayah.text_english, text(row(list, 0), R.id.txt_ayat_english))
        assertEquals(db.getSura(108)[0].sura_text_arabic, text(row(list, 1), R.id.txt_ayat_arabic))

        // Sharing opens a chooser and sets the static isAd flag, which AppTest resets after each
        // test.
        row(list, 1).findViewById<View>(R.id.img_share).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(favorites).nextStartedActivity.action)
        assertTrue(FavoriteActivity.isAd)

        row(list, 0).findViewById<View>(R.id.img_delete).performClick()
        assertEquals(" Favorite removed successfully!", ShadowToast.getTextOfLatestToast())
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse(db.isAlreadyFavorite(0, ayah.id))
        assertFalse(favorites.isFinishing)
        // Removing the last favourite empties the table and finishes the screen.
        row(list, 0).findViewById<View>(R.id.img_delete).performClick()
        assertTrue(db.favorites.isEmpty())
        assertTrue(favorites.isFinishing)
    }

    @Test
    fun noFavouritesShowTheEmptyText() {
        val favorites = start(FavoriteActivity::class.java)
        assertEquals(View.VISIBLE, favorites.findViewById<View>(R.id.empty).visibility)
    }
}
