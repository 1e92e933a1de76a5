/*
 * Marker type that bounds which objects persistence modules may store as JSON strings.
 */
package com.drabeza.blockbuilder.persistence

interface BasePersistenceModel
