/*
 * Hosts one CollectionFragment in flCollectionContent, built from the launching intent in one of
 * two ways. newIntent stores a serialized collection, the meditation to play and a subscriber flag
 * under keys that onCreate reads back. An intent that instead carries MEDITATION_ID gets a
 * fragment set up through an arguments bundle of string IDs. The fragment is added only when there
 * is no saved state.
 */
package com.drabeza.meditation.vivo.presentation.collection.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.collection.cards.CollectionFragment
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.Collection
import com.drabeza.meditation.vivo.domain.model.Meditation

class CollectionActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Activity, collection: Collection, meditationToPlay: Meditation, isSubscriber: Boolean): Intent {
            return Intent(context, CollectionActivity::class.java)
                .putExtra("COLLECTION", collection)
                .putExtra("MEDITATION_TO_PLAY", meditationToPlay)
                .putExtra("IS_SUBSCRIBER", isSubscriber)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection)
        val intent = intent
        val fragment: Fragment

        // MEDITATION_ID takes priority, so an intent holding it uses the ID branch even if it also
        // holds COLLECTION. newIntent never writes this key, so intents built by newIntent always
        // reach the else branch.
        val meditationId = intent?.getStringExtra("MEDITATION_ID")
        if (meditationId != null) {
            val objectiveId = intent?.getStringExtra("OBJECTIVE_ID") ?: ""
            val collectionId = intent?.getStringExtra("COLLECTION_ID") ?: ""
            fragment = CollectionFragment()
            val arguments = Bundle()
            arguments.putString("EXTRA_OBJECTIVE_ID", objectiveId)
            arguments.putString("EXTRA_COLLECTION_ID", collectionId)
            arguments.putString("EXTRA_MEDITATION_ID", meditationId)
            fragment.arguments = arguments
        } else {
            // Abertura Padrão
            val collection = intent?.getSerializableExtra("COLLECTION") as? Collection ?: return
            // As with the collection lookup just above, a missing or wrongly typed extra returns
            // from onCreate before any fragment is added, which leaves the container empty.
            val meditationToPlay = intent?.getSerializableExtra("MEDITATION_TO_PLAY") as? Meditation ?: return
            val isSubscriber = intent?.getBooleanExtra("IS_SUBSCRIBER", false) ?: false
            fragment = CollectionFragment.newInstance(collection, isSubscriber, meditationToPlay, false)
        }

        // Runs only on first creation; a recreation with a saved state keeps the restored fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.flCollectionContent, fragment, null).commit()
        }
    }
}
