/*
 * Per-platform enable flags; AuthConfigurationManagerImpl treats a null flag as disabled.
 */
package com.drabeza.blockbuilder.auth.configuration

data class AuthConfigurationPlatform(val msisdnPincode: Boolean?, val facebook: Boolean?)
