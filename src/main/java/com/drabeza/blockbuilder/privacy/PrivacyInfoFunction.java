/*
 * Maps a stream value through PrivacyModuleImpl: action 0 treats the input as UserInfo and returns
 * mapUserInfo's result, and any other action treats it as MeditationConcepts and returns
 * mapConcepts's result.
 */
package com.drabeza.blockbuilder.privacy;

import model.MeditationConcepts;

import com.drabeza.kiwi.sdk.api.model.UserInfo;

import io.reactivex.functions.Function;

public final class PrivacyInfoFunction implements Function {
    // Selects which mapping this instance forwards to
    public final int action;
    public final PrivacyModuleImpl module;

    public PrivacyInfoFunction(PrivacyModuleImpl privacyModuleImpl, int i) {
        this.action = i;
        this.module = privacyModuleImpl;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // The expected input type is fixed by the action, so a stream of the other type fails with
        // ClassCastException.
        switch (this.action) {
            case 0:
                return PrivacyModuleImpl.mapUserInfo(this.module, (UserInfo) obj);
            default:
                return PrivacyModuleImpl.mapConcepts(this.module, (MeditationConcepts) obj);
        }
    }
}
