/*
 * Carries one Date, the current date-time of a response, through a plain setter and getter, and
 * prints it in toString.
 */
package com.drabeza.kiwi.sdk.services.datetime.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.Date;

@Keep
public class DateTimeResponse {

    /**
     * Stored by reference, not copied, so mutating the Date passed in or handed back changes this
     * response too.
     */
    private Date currentDateTime;

    public Date getCurrentDateTime() {
        return currentDateTime;
    }

    public void setCurrentDateTime(final Date currentDateTime) {
        this.currentDateTime = currentDateTime;
    }

    @Override
    public String toString() {
        return "DateTimeResponse{" +
                ", currentDateTime=" + currentDateTime +
                '}';
    }

}
