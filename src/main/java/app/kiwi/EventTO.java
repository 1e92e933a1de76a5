/*
 * Holds one tracked event: sequence ids, an event type or external type name, a time, a string
 * payload, a price with currency, and media info. createNow stamps the time from TimeSource. Each
 * with* method sets one field and returns the same instance so calls can chain, while the plain
 * setters and getters expose the same fields. equals and hashCode use all nine fields, while
 * compareTo orders by sequentialEventId alone.
 */
package app.kiwi;

import util.TimeSource;

import com.drabeza.kiwi.sdk.api.model.EventType;
import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;
import java.util.Map;

@KeepGettersSetters
public class EventTO implements Serializable, Comparable {
    /**
     * Java serialization checks this value when reading instances back; changing it makes earlier
     * serialized forms unreadable.
     */
    private static final long serialVersionUID = 7646412061092520510L;
    /**
     * Starts null; compareTo sorts events without this id ahead of those with one.
     */
    private Integer sequentialEventId = null;
    private Integer sequentialSessionId = null;
    private EventType eventType;
    private String externalEventType;
    private Long eventTime;
    private Map<String, String> payload = null;
    private String currency = null;
    private String price = null;
    private MediaInfo sessionMediaInfo;

    /**
     * Only eventTime is set; every other field keeps its default, so callers add the type and ids
     * through the with* methods.
     */
    public static EventTO createNow() {
        EventTO eventTO = new EventTO();
        eventTO.eventTime = TimeSource.now();
        return eventTO;
    }

    public EventTO withCurrency(String str) {
        this.currency = str;
        return this;
    }

    public EventTO withEventType(EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    public EventTO withExternalEventType(String str) {
        this.externalEventType = str;
        return this;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through getPayload, equals
     * and hashCode.
     */
    public EventTO withPayload(Map<String, String> map) {
        this.payload = map;
        return this;
    }

    public EventTO withPrice(String str) {
        this.price = str;
        return this;
    }

    public EventTO withSequentialEventId(Integer num) {
        this.sequentialEventId = num;
        return this;
    }

    public EventTO withSequentialSessionId(Integer num) {
        this.sequentialSessionId = num;
        return this;
    }

    public EventTO withSessionMediaInfo(MediaInfo mediaInfo) {
        this.sessionMediaInfo = mediaInfo;
        return this;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        EventTO eventTO = (EventTO) obj;
        if (eventTO == null) {
            return 1;
        }
        Integer num = this.sequentialEventId;
        if (num == null && eventTO.sequentialEventId == null) {
            return 0;
        }
        if (num == null) {
            return -1;
        }
        if (eventTO.sequentialEventId == null) {
            return 1;
        }
        return this.sequentialEventId.compareTo(eventTO.sequentialEventId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || EventTO.class != obj.getClass()) {
            return false;
        }
        EventTO eventTO = (EventTO) obj;
        Integer num = this.sequentialEventId;
        if (num != null ? !num.equals(eventTO.sequentialEventId) : eventTO.sequentialEventId != null) {
            return false;
        }
        Integer num2 = this.sequentialSessionId;
        if (num2 != null ? !num2.equals(eventTO.sequentialSessionId) : eventTO.sequentialSessionId != null) {
            return false;
        }
        if (this.eventType != eventTO.eventType) {
            return false;
        }
        String str = this.externalEventType;
        if (str != null ? !str.equals(eventTO.externalEventType) : eventTO.externalEventType != null) {
            return false;
        }
        Long l = this.eventTime;
        if (l != null ? !l.equals(eventTO.eventTime) : eventTO.eventTime != null) {
            return false;
        }
        Map<String, String> map = this.payload;
        if (map != null ? !map.equals(eventTO.payload) : eventTO.payload != null) {
            return false;
        }
        String str2 = this.currency;
        if (str2 != null ? !str2.equals(eventTO.currency) : eventTO.currency != null) {
            return false;
        }
        String str3 = this.price;
        if (str3 != null ? !str3.equals(eventTO.price) : eventTO.price != null) {
            return false;
        }
        MediaInfo mediaInfo = this.sessionMediaInfo;
        MediaInfo mediaInfo2 = eventTO.sessionMediaInfo;
        return mediaInfo != null ? mediaInfo.equals(mediaInfo2) : mediaInfo2 == null;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Long getEventTime() {
        return this.eventTime;
    }

    public EventType getEventType() {
        return this.eventType;
    }

    public String getExternalEventType() {
        return this.externalEventType;
    }

    public Map<String, String> getPayload() {
        return this.payload;
    }

    public String getPrice() {
        return this.price;
    }

    public Integer getSequentialEventId() {
        return this.sequentialEventId;
    }

    public Integer getSequentialSessionId() {
        return this.sequentialSessionId;
    }

    public MediaInfo getSessionMediaInfo() {
        return this.sessionMediaInfo;
    }

    @Override
    public int hashCode() {
        int i = (this.sequentialEventId != null ? this.sequentialEventId.hashCode() : 0) * 31;
        int i2 = (i + (this.sequentialSessionId != null ? this.sequentialSessionId.hashCode() : 0)) * 31;
        int i3 = (i2 + (this.eventType != null ? this.eventType.hashCode() : 0)) * 31;
        int i4 = (i3 + (this.externalEventType != null ? this.externalEventType.hashCode() : 0)) * 31;
        int i5 = (i4 + (this.eventTime != null ? this.eventTime.hashCode() : 0)) * 31;
        int i6 = (i5 + (this.payload != null ? this.payload.hashCode() : 0)) * 31;
        int i7 = (i6 + (this.currency != null ? this.currency.hashCode() : 0)) * 31;
        int i8 = (i7 + (this.price != null ? this.price.hashCode() : 0)) * 31;
        return i8 + (this.sessionMediaInfo != null ? this.sessionMediaInfo.hashCode() : 0);
    }

    public void setCurrency(String str) {
        this.currency = str;
    }

    public void setEventTime(Long l) {
        this.eventTime = l;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void setExternalEventType(String str) {
        this.externalEventType = str;
    }

    public void setPayload(Map<String, String> map) {
        this.payload = map;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    public void setSequentialEventId(Integer num) {
        this.sequentialEventId = num;
    }

    public void setSequentialSessionId(Integer num) {
        this.sequentialSessionId = num;
    }

    public void setSessionMediaInfo(MediaInfo mediaInfo) {
        this.sessionMediaInfo = mediaInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("EventTO{sequentialEventId=");
        sb.append(this.sequentialEventId);
        sb.append(", sequentialSessionId=");
        sb.append(this.sequentialSessionId);
        sb.append(", eventType=");
        sb.append(this.eventType);
        sb.append(", externalEventType='");
        sb.append(this.externalEventType).append('\'').append(", eventTime=");
        sb.append(this.eventTime);
        sb.append(", payload=");
        sb.append(this.payload);
        sb.append(", currency='");
        sb.append(this.currency).append('\'').append(", price='");
        sb.append(this.price).append('\'').append(", sessionMediaInfo=");
        sb.append(this.sessionMediaInfo);
        sb.append('}');
        return sb.toString();
    }
}
