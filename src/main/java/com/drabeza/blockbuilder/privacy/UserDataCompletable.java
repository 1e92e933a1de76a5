/*
 * Passes a stored UserDataRequest and the subscriber's emitter to PersonalDataModuleImpl, calling
 * requestUserData for action 0 and requestUserDataDeletion for any other value.
 */
package com.drabeza.blockbuilder.privacy;

import com.drabeza.blockbuilder.privacy.domain.entities.UserDataRequest;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class UserDataCompletable implements CompletableOnSubscribe {
    // Selects which operation this instance forwards to
    public final int action;
    public final PersonalDataModuleImpl module;
    public final UserDataRequest request;

    public UserDataCompletable(PersonalDataModuleImpl personalDataModuleImpl, UserDataRequest userDataRequest, int i) {
        this.action = i;
        this.module = personalDataModuleImpl;
        this.request = userDataRequest;
    }

    @Override // io.reactivex.CompletableOnSubscribe
    public final void subscribe(CompletableEmitter completableEmitter) {
        // The same request object, captured at construction, is used on every subscription. Every
        // non-zero action selects the deletion path, so the action must be exactly 0 to request
        // the data rather than delete it; the module must signal completion or error through the
        // emitter.
        switch (this.action) {
            case 0:
                PersonalDataModuleImpl.requestUserData(this.module, this.request, completableEmitter);
                return;
            default:
                PersonalDataModuleImpl.requestUserDataDeletion(this.module, this.request, completableEmitter);
                return;
        }
    }
}
