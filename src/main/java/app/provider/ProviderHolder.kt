/*
 * Extends the imported use-case interface and adds provide(), which returns a
 * DeclarationDescriptor.
 */
package app.provider

import app.descriptors.DeclarationDescriptor
import core.ShouldDisplaySamsungDialogOnHomeUseCase

interface ProviderHolder : ShouldDisplaySamsungDialogOnHomeUseCase {

    fun provide(): DeclarationDescriptor
}
