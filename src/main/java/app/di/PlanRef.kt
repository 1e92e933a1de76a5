/*
 * Type token letting TT resolve the LogoutUseCase2 binding.
 */
package app.di

import org.kodein.di.TypeReference

import app.meditation.usecases.LogoutUseCase2

class PlanRef : TypeReference<LogoutUseCase2>()
