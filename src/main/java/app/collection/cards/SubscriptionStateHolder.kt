package app.collection.cards

import org.kodein.di.TypeReference

import app.repository.MeditationsRepository

/**
 * Fixes TypeReference's type argument to MeditationsRepository and adds no members.
 */
class SubscriptionStateHolder: TypeReference<MeditationsRepository>()
