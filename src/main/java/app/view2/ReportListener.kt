/*
 * Records the nullable GooglePlayPlanPriceUseCase type in its generic superclass for Kodein
 * lookups.
 */
package app.view2

import app.meditation.usecases.GooglePlayPlanPriceUseCase
import org.kodein.di.TypeReference

class ReportListener : TypeReference<GooglePlayPlanPriceUseCase?>()
