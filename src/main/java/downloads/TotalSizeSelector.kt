/*
 * Function object that picks totalSizeInBytes from a download info, used to sum sizes with map.
 */
package downloads

import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo

internal class TotalSizeSelector private constructor() : (CollectionDownloadInfo) -> Long {

  override fun invoke(it: CollectionDownloadInfo): Long {
    return it.totalSizeInBytes
  }

  companion object {

    val INSTANCE = TotalSizeSelector()
  }
}
