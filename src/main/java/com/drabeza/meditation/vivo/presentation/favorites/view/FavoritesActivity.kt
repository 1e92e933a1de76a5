package com.drabeza.meditation.vivo.presentation.favorites.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.drabeza.meditation.vivo.R
import meditation.favorites.FavoritesFragment

class FavoritesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_favorites)

        // A new fragment is created only on the first onCreate; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            val favoritesFragment = FavoritesFragment()
            supportFragmentManager.beginTransaction().add(R.id.flFavoritesContent, favoritesFragment, null).commit()
        }
    }
}
