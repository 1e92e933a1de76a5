/*
 * Mutable bean pairing an id and a MediaInfo with a flag for install attribution. The with*
 * methods set one field and return the same object so calls can be chained; plain getters and
 * setters do the same work without chaining. equals, hashCode and toString each cover all three
 * fields.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.util.Objects;

@KeepGettersSetters
public class MediaAttributionItem {
    private String id;
    private MediaInfo mediaInfo;
    private boolean performInstallAttribution;

    /**
     * Returns this instance, not a copy, so a chain of with* calls edits one object.
     */
    public MediaAttributionItem withMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        return this;
    }

    public MediaAttributionItem withId(String id) {
        this.id = id;
        return this;
    }

    public MediaAttributionItem withPerformInstallAttribution(boolean performInstallAttribution) {
        this.performInstallAttribution = performInstallAttribution;
        return this;
    }

    /**
     * Only objects of exactly this class can be equal, so subclass instances never match. The flag
     * is compared first, then id and mediaInfo through the null-tolerant Objects.equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && obj.getClass() == MediaAttributionItem.class) {
            MediaAttributionItem other = (MediaAttributionItem) obj;
            if (this.performInstallAttribution != other.performInstallAttribution) {
                return false;
            } else {
                if (Objects.equals(this.id, other.id) && Objects.equals(this.mediaInfo, other.mediaInfo)) {
                    return true;
                }

                return  false;
            }
        } else {
            return false;
        }
    }


    public String getId() {
        return this.id;
    }

    public MediaInfo getMediaInfo() {
        return this.mediaInfo;
    }


    /**
     * Consistent with equals over the same three fields. Example: null id, null mediaInfo and flag
     * true give (0*31+0)*31+1 = 1.
     */
    public int hashCode() {
        int result = this.id != null ? this.id.hashCode() : 0;
        result = result * 31 + (this.mediaInfo != null ? this.mediaInfo.hashCode() : 0);
        result = result * 31 + (this.performInstallAttribution ? 1 : 0);
        return result;
    }


    public boolean isPerformInstallAttribution() {
        return this.performInstallAttribution;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setPerformInstallAttribution(boolean performInstallAttribution) {
        this.performInstallAttribution = performInstallAttribution;
    }


    /**
     * The id is wrapped in single quotes, so a null id prints as 'null'. mediaInfo uses its own
     * toString, or null.
     */
    public String toString() {

        StringBuilder builder = new StringBuilder("MediaAttributionItem{id=");
        builder.append('\'');
        builder.append(this.id);
        builder.append('\'');
        builder.append(", mediaInfo=");
        builder.append(this.mediaInfo);
        builder.append(", performInstallAttribution=");
        builder.append(this.performInstallAttribution);
        builder.append('}');
        return builder.toString();
    }
}
