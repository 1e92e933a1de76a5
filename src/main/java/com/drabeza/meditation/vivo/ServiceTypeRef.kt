/*
 * Type key that AppApplication uses to resolve its EmbeddedApkUseCase instance from kodein.
 */
package com.drabeza.meditation.vivo

import org.kodein.di.TypeReference

import app.meditation.usecases.EmbeddedApkUseCase

class ServiceTypeRef: TypeReference<EmbeddedApkUseCase>()
