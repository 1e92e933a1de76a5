/*
 * Forwards each tag tap from the TagFilterController to HomeFragment.selectTag, which marks the
 * tag and starts a search.
 */
package app.home2

import app.home2.filter.TagFilterController
import com.drabeza.meditation.vivo.data.model.TagData

class TagClickHandler(private val homeFragment: HomeFragment) : TagFilterController.TagSelectionListener {
  override fun onTagSelected(tag: TagData.TagDataObject) {
    homeFragment.selectTag(tag)
  }
}
