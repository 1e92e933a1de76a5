/*
 * Subclass that keeps ApkInfoRepository as its runtime type argument for Kodein type tokens.
 */
package app.di

import org.kodein.di.TypeReference

import app.repository.ApkInfoRepository

class AnalyticsTypeRef : TypeReference<ApkInfoRepository>()
