/*
 * Stores a birth date as three int parts and converts between that form and year-month-day text.
 * buildFromString reads the text, and toString writes it back in the same order with zero-padded
 * month and day, so "1990-07-04" round-trips unchanged.
 */
package com.drabeza.kiwi.sdk.auth.sbt.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class SbtBirthDate {

    /**
     * Held exactly as given; no range or calendar check is done anywhere in this class.
     */
    private int birthDay;
    private int birthMonth;
    private int birthYear;

    public SbtBirthDate(int birthDay, int birthMonth, int birthYear) {
        this.birthDay = birthDay;
        this.birthMonth = birthMonth;
        this.birthYear = birthYear;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public int getBirthYear() {
        return birthYear;
    }

    public void setBirthDay(int birthDay) {
        this.birthDay = birthDay;
    }

    public void setBirthMonth(int birthMonth) {
        this.birthMonth = birthMonth;
    }

    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    /**
     * Returns null instead of throwing for null or empty input, for text that does not split into
     * exactly three parts, or for a part that is not an integer, e.g. "1990-07" or "1990-Jul-04".
     */
    public static SbtBirthDate buildFromString(String value) {
        try {
            if (value != null && !value.isEmpty()) {
                String[] parts = value.split("-");
                if (parts != null && parts.length == 3) {
                    int year = Integer.parseInt(parts[0]);
                    int month = Integer.parseInt(parts[1]);
                    int day = Integer.parseInt(parts[2]);
                    // The constructor takes day, month, year, the reverse of the text order:
                    // "1990-07-04" gives day 4, month 7, year 1990.
                    SbtBirthDate birthDate = new SbtBirthDate(day, month, year);
                    return birthDate;
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(birthYear).append("-");

        // Values of 9 or less get a leading zero, so month 7 prints as "07" and 12 as "12"; the
        // year is never padded.
        if (birthMonth <= 9) {
            sb.append("0").append(birthMonth);
        } else {
            sb.append(birthMonth);
        }

        sb.append("-");

        if (birthDay <= 9) {
            sb.append("0").append(birthDay);
        } else {
            sb.append(birthDay);
        }

        return sb.toString();
    }

}
