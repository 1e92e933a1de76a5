/*
 * Data source factory that returns the same RawResourceDataSource instance on every call, whatever
 * index holds.
 */
package player

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource

class RawResourceDataSourceFactory(
    val rawResourceDataSource: RawResourceDataSource,
    val index: Int
) : DataSource.Factory {
    override fun createDataSource(): DataSource {
        when (index) {
            0 -> return rawResourceDataSource
            else -> return rawResourceDataSource
        }
    }
}
