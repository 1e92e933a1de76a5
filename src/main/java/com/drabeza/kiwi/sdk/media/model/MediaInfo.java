/*
 * Holds install attribution as a campaign id, a campaign network and the raw attribution text,
 * each a nullable string. The fluent with methods and the plain setters write the same fields, so
 * both routes produce equal objects. equals and hashCode compare all three fields, with null equal
 * only to null.
 */
package com.drabeza.kiwi.sdk.media.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class MediaInfo {

    private String campaignId;

    private String campaignNetwork;

    private String raw;

    /**
     * Changes and returns this object, not a copy. For example, new
     * MediaInfo().withCampaignId("c").withCampaignNetwork("n") gives one instance with both fields
     * set and raw still null.
     */
    public MediaInfo withCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public MediaInfo withCampaignNetwork(String campaignNetwork) {
        this.campaignNetwork = campaignNetwork;
        return this;
    }

    public MediaInfo withRawMediaInformation(String raw) {
        this.raw = raw;
        return this;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignNetwork() {
        return campaignNetwork;
    }

    public String getRaw() {
        return raw;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCampaignNetwork(String campaignNetwork) {
        this.campaignNetwork = campaignNetwork;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaInfo that = (MediaInfo) o;

        if (campaignId != null ? !campaignId.equals(that.campaignId) : that.campaignId != null)
            return false;
        if (campaignNetwork != null ? !campaignNetwork.equals(that.campaignNetwork) : that.campaignNetwork != null)
            return false;
        // True when both raw values are null or the two strings are equal.
        return !(raw != null ? !raw.equals(that.raw) : that.raw != null);

    }

    @Override
    public int hashCode() {
        // A null field adds 0, so an all-null instance hashes to 0. With only campaignId set and
        // its hash h, the result is h, then 31h, then 961h.
        int result = campaignId != null ? campaignId.hashCode() : 0;
        result = 31 * result + (campaignNetwork != null ? campaignNetwork.hashCode() : 0);
        result = 31 * result + (raw != null ? raw.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes.
        return "MediaInformation{" +
                "campaignId='" + campaignId + '\'' +
                ", campaignNetwork='" + campaignNetwork + '\'' +
                ", raw='" + raw + '\'' +
                '}';
    }
}
