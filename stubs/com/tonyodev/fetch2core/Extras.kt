// Stand-in for Fetch2's core types (com.tonyodev.fetch2core, not served): a download's extras and
// the download block that the listener names.
package com.tonyodev.fetch2core

class Extras(val map: Map<String, String>) {
    fun getString(key: String, defaultValue: String): String = map[key] ?: defaultValue
}

/** The stand-in downloads each file in one piece, so it reports no blocks. */
interface DownloadBlock
