package app.version

import java.io.DataInputStream
import java.io.InputStream

class BinaryVersion(vararg numbers: Int) : B8.a_2(*numbers) {
    val isCompatibleWithCurrent: Boolean
        get() = f(CURRENT_VERSION)

    companion object {
        @JvmField
        val NO_VERSION: BinaryVersion? = null

        @JvmField
        val CURRENT_VERSION = BinaryVersion(1, 0, 7)

        init {
            // Builds a version without numbers; the instance is not kept.
            BinaryVersion()
        }

        @JvmStatic
        fun readVersion(inputStream: InputStream): BinaryVersion {
            // DataInputStream reads big-endian ints and throws EOFException if the stream ends
            // early.
            val input = DataInputStream(inputStream)

            // The first int is the count of the version numbers that follow.
            val extraVersion = (1..input.readInt()).map {
                input.readInt()
            }.toIntArray()

            return BinaryVersion(*extraVersion)
        }
    }
}
