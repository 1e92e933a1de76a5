/*
 * Formats gift card input while the user types, as three groups of three characters joined by "-"
 * and in upper case. The text watcher records the text before each edit, then rewrites the field
 * after each edit: it strips every separator, rebuilds the groups and puts the cursor at the end.
 * A flag blocks re-entry while the watcher writes to the field itself. A backspace that removes a
 * separator is left alone, so the user can delete it.
 */
package com.drabeza.blockbuilder.billing.flow.redeemGiftCard

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class GiftCardTextWatcher(
    private val redeemGiftCardEdit: EditText
) : TextWatcher {

    private companion object {
        private const val GIFT_CARD_SEPARATOR = "-"
        private const val GIFT_CARD_PART_SIZE = 3
    }

    /**
     * Length and text before the current edit; these are compared with the edited text to tell
     * whether a character was deleted.
     */
    private var previousLength : Int = 0
    private var previousText : String = ""
    /**
     * True while the watcher writes to the field; setText calls back into afterTextChanged if this
     * watcher is attached to the field, and this flag makes those nested calls return at once.
     */
    private var isFormatting = false

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
        previousLength = text?.length ?: 0
        previousText = text?.toString() ?: ""
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, after: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        if(isFormatting){
            return
        }

        enableFormatting()

        // Without this early return, deleting the dash in "ABC-" would leave "ABC", and
        // reformatting would add the dash straight back.
        if (lastKeyTypedWasBackSpace(editable) && previousTextLastCharacterIsGiftCardSeparator()) {
            disableFormatting()
            return
        }

        // Separators are stripped first, so typed or pasted dashes never add up; the groups are
        // always rebuilt from the raw characters.
        val originalText = editable?.toString()?.removeAllSeparatorsInText() ?: return

        redeemGiftCardEdit.setText("")

        val formattedCardNumber = addSeparatorsToOriginalText(originalText).uppercase()

        redeemGiftCardEdit.setText(formattedCardNumber)

        redeemGiftCardEdit.setSelection(redeemGiftCardEdit.text?.length ?: 0)

        disableFormatting()
    }

    private fun enableFormatting() {
        isFormatting = true
    }

    private fun disableFormatting() {
        isFormatting = false
    }

    /**
     * Trace for "ABCDEFGHI": it starts as "ABC"; in part 1 the length is 3, so "-" is added, "ABC"
     * is dropped from the input and "DEF" is appended; in part 2 the length is 7, so a second "-"
     * and then "GHI" give "ABC-DEF-GHI". Characters after the ninth are dropped. For "AB", no
     * separator is added, because the length 2 is not 3.
     */
    private fun addSeparatorsToOriginalText(originalText: String): String {
        var text = originalText

        var formattedCardNumber = takeOrEmpty(text, GIFT_CARD_PART_SIZE)

        //Encontra-se a parte do Gift Card
        //Acrescenta-se o separador do Gift Card
        //Na proxima iteracao o separador nao eh adcionado (Se nao for o final)
        //Acrescentam-se os 3 caracteres do Gift Card ao resultado
        for (part in 1..2) {
                if (isEndOfGiftCardPart(formattedCardNumber, part)) {
                    formattedCardNumber += GIFT_CARD_SEPARATOR
                }
                text = text.safeRemoveChars(GIFT_CARD_PART_SIZE)
                formattedCardNumber += takeOrEmpty(text, GIFT_CARD_PART_SIZE)

            }

        return formattedCardNumber
    }

    private fun String.removeAllSeparatorsInText() = replace(GIFT_CARD_SEPARATOR, "")

    /**
     * previousText is never empty here, because this runs only after lastKeyTypedWasBackSpace
     * holds, which needs a longer previous text.
     */
    private fun previousTextLastCharacterIsGiftCardSeparator() =
        previousText.last().toString() == GIFT_CARD_SEPARATOR

    private fun lastKeyTypedWasBackSpace(editable: Editable?) =
        previousLength > (editable?.length ?: 0)

    private fun takeOrEmpty(text: String, n: Int): String {
        return try {
            text.take(3)
        } catch (exception: Exception) {
            ""
        }
    }

    // Removes the first `end` chars; if the string is shorter, retries with one char less until it fits

    private fun String.safeRemoveChars(end: Int): String {
        return try {
            this.removeRange(0, end)
        } catch (exception: Exception) {
            return safeRemoveChars(end - 1)
        }
    }

    /**
     * A separator is due when the length equals size × part + part − 1: 3 for part 1 ("ABC") and 7
     * for part 2 ("ABC-DEF").
     */
    private fun isEndOfGiftCardPart(currentText : String, currentIndex :Int) =
        currentText.length == ((GIFT_CARD_PART_SIZE * currentIndex) + currentIndex - 1)
}
