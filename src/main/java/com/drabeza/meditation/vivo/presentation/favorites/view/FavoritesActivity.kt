package com.drabeza.meditation.vivo.presentation.favorites.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.drabeza.meditation.vivo.R
import meditation.favorites.FavoritesFragment

class FavoritesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_favorites)

        // A new fragment is created on every onCreate, including after recreation.
        val favoritesFragment = FavoritesFragment()
        supportFragmentManager.beginTransaction().add(2131362150, favoritesFragment, null).commit()
    }
}
