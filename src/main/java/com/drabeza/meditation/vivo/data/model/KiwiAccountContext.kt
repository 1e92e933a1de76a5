/*
 * Wraps nested string maps; the default is an empty mutable map.
 */
package com.drabeza.meditation.vivo.data.model

class KiwiAccountContext(val map: Map<String, Map<String, String>> = mutableMapOf()) {
}
