package app.collection.cards

import repositories.MeditationsRepository
import v9.E_2

/**
 * Fixes E_2's type argument to MeditationsRepository and adds no members.
 */
class SubscriptionStateHolder: E_2<MeditationsRepository>()
