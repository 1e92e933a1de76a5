/*
 * Describes an analytics event: a type, a name, an optional string payload, price and currency
 * strings, and media info. Instances start from create or the no-argument constructor and are
 * filled through the with* methods or plain setters, which act on the same fields. equals and
 * hashCode compare all six fields, and the class is Serializable so events can be written as Java
 * objects.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

@Keep
@KeepClassMemberNames
public class Event implements Serializable {

    /**
     * Keeps the serialization id fixed; changing it makes events serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 3715021015068972611L;
    private EventType eventType;
    private String eventName;
    private Map<String, String> payload;
    private String currency;
    private String price;
    private MediaInfo eventMediaInfo;

    /**
     * Every event made here is CUSTOM; any other type has to be set afterwards through
     * withEventType or setEventType.
     */
    public static Event create(String eventName) {
        Event event = new Event();
        event.setEventName(eventName);
        event.setEventType(EventType.CUSTOM);
        return event;
    }

    /**
     * Null or blank keys and values are dropped with a warning and the event comes back unchanged,
     * so a chain keeps going. The map is created on first use as a LinkedHashMap, keeping
     * insertion order; a repeated key replaces the earlier value, so adding ("a","1") then
     * ("a","2") leaves one entry a=2.
     */
    public Event addToPayload(String payloadEntryKey, String payloadEntryValue) {
        if (payloadEntryKey == null || payloadEntryKey.trim().isEmpty()) {
            KLog.w(this, "KIWI_SDK", "Key of payload entry can not be null or empty!");
            return this;
        }

        if (payloadEntryValue == null || payloadEntryValue.trim().isEmpty()) {
            KLog.w(this, "KIWI_SDK", "Value of payload entry can not be null or empty!");
            return this;
        }

        if (payload == null) {
            payload = new LinkedHashMap<>();
        }
        payload.put(payloadEntryKey, payloadEntryValue);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        if (eventType != event.eventType) return false;
        if (eventName != null ? !eventName.equals(event.eventName) : event.eventName != null)
            return false;
        // A payload still null differs from an empty map: an event given withPayload(null) holds
        // an empty map and is not equal to a fresh event, though both hash the same because an
        // empty map's hash is 0.
        if (payload != null ? !payload.equals(event.payload) : event.payload != null)
            return false;
        if (currency != null ? !currency.equals(event.currency) : event.currency != null)
            return false;
        if (price != null ? !price.equals(event.price) : event.price != null) return false;
        return !(eventMediaInfo != null ? !eventMediaInfo.equals(event.eventMediaInfo) : event.eventMediaInfo != null);

    }

    public String getCurrency() {
        return currency;
    }

    public MediaInfo getEventMediaInfo() {
        return eventMediaInfo;
    }

    public String getEventName() {
        return eventName;
    }

    public EventType getEventType() {
        return eventType;
    }

    public Map<String, String> getPayload() {
        return payload;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public int hashCode() {
        int result = eventType != null ? eventType.hashCode() : 0;
        result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
        result = 31 * result + (payload != null ? payload.hashCode() : 0);
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (eventMediaInfo != null ? eventMediaInfo.hashCode() : 0);
        return result;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEventMediaInfo(MediaInfo eventMediaInfo) {
        this.eventMediaInfo = eventMediaInfo;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * A null argument becomes a new empty LinkedHashMap; any other map is stored as the same
     * object, so later changes the caller makes to it show up in the event.
     */
    public void setPayload(Map<String, String> payload) {
        if (payload == null) {
            this.payload = new LinkedHashMap<>();
        } else {
            this.payload = payload;
        }
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "Event{" +
                "eventType=" + eventType +
                ", eventName='" + eventName + '\'' +
                ", payload=" + payload +
                ", currency='" + currency + '\'' +
                ", price='" + price + '\'' +
                ", eventMediaInfo=" + eventMediaInfo +
                '}';
    }

    public Event withCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public Event withEventMediaInfo(MediaInfo eventMediaInfo) {
        this.eventMediaInfo = eventMediaInfo;
        return this;
    }

    public Event withEventType(EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    /**
     * Same null handling as setPayload, returning this for chaining.
     */
    public Event withPayload(Map<String, String> payload) {
        if (payload == null) {
            this.payload = new LinkedHashMap<>();
        } else {
            this.payload = payload;
        }
        return this;
    }

    public Event withPrice(String price) {
        this.price = price;
        return this;
    }
}
