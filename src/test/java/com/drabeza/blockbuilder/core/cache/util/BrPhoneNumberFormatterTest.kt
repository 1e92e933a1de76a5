/*
 * Attaches BrPhoneNumberFormatter to a plain EditText and checks the text after each setText.
 * Eleven digits become (AA) NNNNN-NNNN, ten become (AA) NNNN-NNNN, and partial input is masked as
 * far as it goes. Non-digits are removed and any digit past the eleventh is cut.
 */
package com.drabeza.blockbuilder.core.cache.util

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.drabeza.meditation.vivo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

@RunWith(AppTestRunner::class)
class BrPhoneNumberFormatterTest {

    private fun phoneField() = EditText(RuntimeEnvironment.getApplication()).apply {
        // The formatter reaches the field through a WeakReference and rewrites its text on every
        // change, setText included.
        addTextChangedListener(BrPhoneNumberFormatter(WeakReference(this)))
    }

    @Test
    fun typedDigitsAreMaskedAsABrazilianNumber() {
        val field = phoneField()
        field.setText("11987654321")
        assertEquals("(11) 98765-4321", field.text.toString())
        field.setText("1133334444")
        assertEquals("(11) 3333-4444", field.text.toString())
        field.setText("119")
        assertEquals("(11) 9", field.text.toString())
    }

    @Test
    fun nonDigitsAreDroppedAndADigitPastTheEleventhIsCut() {
        val field = phoneField()
        field.setText("(11) 98765-43219")
        assertEquals("(11) 98765-4321", field.text.toString())
    }

    @Test
    fun aPastedNumberWithTwoExtraDigitsIsStillMasked() {
        val field = phoneField()
        // Thirteen digits: the two past the eleventh are dropped, leaving the eleven-digit mask.
        field.setText("1198765432100")
        assertEquals("(11) 98765-4321", field.text.toString())
    }
}
