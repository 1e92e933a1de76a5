/*
 * Keeps string settings in a map and saves them through ProfileStorage's private-settings call,
 * using the context and namespace set on it beforehand.
 */
package com.drabeza.kiwi.sdk.api.model;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.util.HashMap;

import app.kiwi.ProfileStorage;

/**
 * KiwiSDK client representation of a private settings object.
 */
@Keep
@KeepClassMemberNames
public class PrivateSettings extends HashMap<String, String> {

    private static final long serialVersionUID = 3654150205218227303L;

    /**
     * Both fields are transient, so they are not part of the serialized map and are null after
     * deserialization until set again.
     */
    private transient Context context;
    private transient String namespace;

    public PrivateSettings(){
        super();
    }

    /**
     * Saves the private settings under the current namespace in background.
     */
    public void saveInBackground() {
        // Passes the context and namespace as they are at call time, null if their setters were
        // not called.
        ProfileStorage.getInstance(context).savePrivateSettings(this, this.namespace);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

}
