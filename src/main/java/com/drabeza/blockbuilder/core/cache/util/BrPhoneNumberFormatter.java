/*
 * Rewrites an EditText's content as a grouped phone number while the user types: non-digits are
 * removed, at most 11 digits are kept, and the digits are laid out as (11) 98765-4321 or (11)
 * 3333-4444. beforeTextChanged records the edit start and the prior text, and afterTextChanged
 * then reformats the Editable and uses those two values to put the cursor back.
 */
package com.drabeza.blockbuilder.core.cache.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class BrPhoneNumberFormatter implements TextWatcher {
    private boolean clearFlag;
    /**
     * Set while afterTextChanged rewrites the Editable; those edits fire the watcher again, and
     * the flag makes the nested call return at once instead of recursing.
     */
    private boolean mFormatting;
    /**
     * Prior text and edit start saved by beforeTextChanged for the following afterTextChanged,
     * which needs them to place the cursor.
     */
    private String mLastBeforeText;
    private int mLastStartLocation;
    private final int MAX_LENGTH = 11;
    /**
     * Holds the EditText weakly, so the watcher does not keep the view alive; the cursor is set
     * through this reference.
     */
    private WeakReference<EditText> mWeakEditText;

    public BrPhoneNumberFormatter(WeakReference<EditText> weakReference) {
        this.mWeakEditText = weakReference;
    }

    /**
     * Reformats the Editable in place and returns the text it wrote. Traces: 11987654321 becomes
     * (11) 98765-4321; 1133334444 becomes (11) 3333-4444; 119 becomes (11) 9; 11 stays bare; with
     * no digits the field is emptied and the empty string returned.
     */
    private String formatBrNumber(Editable editable) {
        int groupLength;
        StringBuilder sb = new StringBuilder();
        int position = 0;
        // Strip every non-digit character
        for (int index = 0; index < editable.length(); ) {
            if (!Character.isDigit(editable.charAt(index))) {
                editable.delete(index, index + 1);
            } else {
                index++;
            }
        }
        String digits = editable.toString();
        int length = digits.length();
        // Digits beyond the eleventh are dropped, so a twelfth typed or pasted digit is discarded.
        if (length > 11) {
            digits = digits.substring(0, 11);
            length = digits.length();
        }
        // Eleven-digit numbers get a five-digit first group, shorter ones four
        if (length == 11) {
            groupLength = 5;
        } else {
            groupLength = 4;
        }
        if (length == 0 || ((length > 11 && !digits.startsWith("(")) || length > 10 + 2)) {
            editable.clear();
            editable.append(digits);
            return digits;
        } else if (digits.equals("(") && this.clearFlag) {
            editable.clear();
            this.clearFlag = false;
            return "";
        } else {
            if (0 + length > 2) {
                sb.append("(" + digits.substring(0, 2) + ") ");
                position = 2;
            }
            // The hyphen is added only when more digits follow the group: seven digits give (11)
            // 9876-5, while six give (11) 9876.
            if (length - position > groupLength) {
                int groupEnd = position + groupLength;
                sb.append(digits.substring(position, groupEnd) + "-");
                position = groupEnd;
            }
            if (length > position) {
                sb.append(digits.substring(position));
            }
            editable.clear();
            editable.append(sb.toString());
            return sb.toString();
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (!this.mFormatting) {
            this.mFormatting = true;
            int startLocation = this.mLastStartLocation;
            String beforeText = this.mLastBeforeText;
            String currentText = editable.toString();
            String formatted = formatBrNumber(editable);
            // Longer text means an insertion: the cursor is placed so that as many characters
            // follow it as followed the edit start in the old text. Typing 4 at the end of (11)
            // 9876-5 (start 11) yields (11) 98765-4 and selection 12 - 0 = 12, the end.
            if (currentText.length() > beforeText.length()) {
                int selection = (formatted.length() - (beforeText.length() - startLocation)) - 0;
                WeakReference<EditText> weakReference = this.mWeakEditText;
                // Clamped because stripping non-digits can make the formatted text shorter than
                // the count subtracted from it.
                if (selection < 0) {
                    selection = 0;
                }
                weakReference.get().setSelection(selection);
            } else {
                // For a deletion, the count uses the current text, then steps left over a bracket,
                // space or hyphen so the cursor rests after a digit. Deleting the 5 from (11)
                // 9876-5 gives (11) 9876 and selection 9 - 0 = 9.
                int selection = (formatted.length() - (currentText.length() - startLocation)) - 0;
                if (selection > 0 && !Character.isDigit(formatted.charAt(selection - 1))) {
                    selection--;
                }
                WeakReference<EditText> weakReference = this.mWeakEditText;
                if (selection < 0) {
                    selection = 0;
                }
                weakReference.get().setSelection(selection);
            }
            this.mFormatting = false;
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (after == 0 && charSequence.toString().equals("(")) {
            this.clearFlag = true;
        }
        this.mLastStartLocation = start;
        this.mLastBeforeText = charSequence.toString();
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
