/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.drabeza.meditation.vivo.presentation.mechanism

import androidx.core.content.FileProvider

class AppFileProvider : FileProvider()
