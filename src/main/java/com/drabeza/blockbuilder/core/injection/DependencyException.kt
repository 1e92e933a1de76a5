/*
 * Message-only exception thrown when a type lookup matches several stored dependencies.
 */
package com.drabeza.blockbuilder.core.injection

internal class DependencyException(message: String) : Exception(message)
