/*
 * Holds one received push publication: its id and the date it arrived. Equality and hashing use
 * only the id, so two records with the same id but different dates are equal and collapse to a
 * single entry in a hash-based set.
 */
package com.drabeza.kiwi.sdk.push.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.Date;

@Keep
@KeepClassMemberNames
public class PushPublication {

    private String publicationId;
    private Date receivedDate;

    public PushPublication() {
    }

    public PushPublication(String publicationId, Date receivedDate) {
        this.publicationId = publicationId;
        this.receivedDate = receivedDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushPublication that = (PushPublication) o;

        // Two null ids count as equal, and receivedDate is not compared.
        return (publicationId != null ? publicationId.equals(that.publicationId) : that.publicationId == null);
    }

    @Override
    public int hashCode() {
        // The hash comes from the id alone, to match equals; a null id hashes to 0.
        return publicationId != null ? publicationId.hashCode() : 0;
    }

    public String getPublicationId() {
        return publicationId;
    }

    public Date getReceivedDate() {
        return receivedDate;
    }

    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }

    public void setReceivedDate(Date receivedDate) {
        this.receivedDate = receivedDate;
    }

    @Override
    public String toString() {
        return "PushPublication{" +
                "publicationId='" + publicationId + '\'' +
                ", receivedDate=" + receivedDate +
                '}';
    }
}
