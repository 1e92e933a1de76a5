package tags

/**
 * Tags under which the support screens add their fragments and find them again.
 */
object FragmentTags {

    @JvmStatic
    fun tag(index: Int): String = "FRAGMENT_TAG_$index"
}
