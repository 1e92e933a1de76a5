package app.di

import app.repository.ApkInfoRepository
import v9.E_2

/**
 * Named subclass, so the ApkInfoRepository type argument survives erasure at runtime.
 */
class AnalyticsTypeRef : E_2<ApkInfoRepository>()
