/*
 * Holds a fixed, insertion-ordered set built once by passing six y_2 values through a_2.m.
 */
package app.content

import E8.a_2

import o8.y_2

import java.util.LinkedHashSet

object SupportedContentTypes {

    val supportedTypes: Set<a_2> = arrayOf(
        y_2.a, y_2.h, y_2.i, y_2.c, y_2.d, y_2.f
    ).asIterable().mapTo(LinkedHashSet()) { a_2.m(it) }
}
