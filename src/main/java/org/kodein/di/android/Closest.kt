// Stand-in for Kodein's Android module (org.kodein.di:kodein-di-framework-android-core, not served):
// the closestKodein delegates that the app's Activities and Services use, built on the tree's own
// copy of the module in kodein/android.
package org.kodein.di.android

import android.content.Context
import kodein.android.contextDelegate
import kodein.android.contextDelegateFor

/**
 * The Kodein of the closest KodeinAware Context around the receiver (itself skipped), up to the
 * Application.
 */
fun closestKodein() = contextDelegate()

/**
 * The same, starting from the Context that [getContext] gives on first access.
 */
fun closestKodein(getContext: () -> Context) = contextDelegateFor(getContext)
