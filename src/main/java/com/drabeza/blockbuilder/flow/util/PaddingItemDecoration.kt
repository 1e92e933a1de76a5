package com.drabeza.blockbuilder.flow.util

/**
 * Item decoration that passes the offset to its base with showAtTop off and showAtBottom on.
 */
class PaddingItemDecoration(offset: Int): BasePaddingItemDecoration(offset, showAtTop = false, showAtBottom = true)
