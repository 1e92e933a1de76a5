/*
 * Subclasses TypeReference only to fix RemoteConfigRepository as its type argument.
 */
package app.meditation.store

import app.subscription.RemoteConfigRepository
import reflect.TypeReference

class MeditationDetailStore : TypeReference<RemoteConfigRepository>()
