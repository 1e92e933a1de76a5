/*
 * Packs three RxJava mapping steps into one Function. Each constructor fixes kind and stores three
 * captured values. apply casts those values back and forwards them, together with the stream
 * value, to a static method on AuthModuleImpl or ContentStateUseCase. The constructor taking an
 * AuthModuleImpl sets kind 0, the ContentStateUseCase and SpecialEventMeditation one sets kind 1,
 * and the Collection one sets kind 2.
 */
package com.drabeza.blockbuilder.auth;

import usecases.ContentStateUseCase;

import com.drabeza.blockbuilder.auth.domain.entities.AuthPlatform;
import com.drabeza.meditation.vivo.domain.model.AppContentState;
import com.drabeza.meditation.vivo.domain.model.Collection;
import com.drabeza.meditation.vivo.domain.model.Meditation;
import com.drabeza.meditation.vivo.domain.model.SpecialEvent;

import io.reactivex.functions.Function;

public final class AuthChainFunction implements Function {
    // Set by the constructor used; selects the mapping applied.
    public final int kind;
    /**
     * Typed as Object so every variant fits in the same fields; apply casts it back to the type
     * its kind expects.
     */
    public final Object target;
    public final Object argument;
    public final Object extraArgument;

    public AuthChainFunction(ContentStateUseCase target, SpecialEvent.SpecialEventMeditation argument, AppContentState extraArgument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
        this.extraArgument = extraArgument;
    }

    public AuthChainFunction(AuthModuleImpl target, String argument, String extraArgument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
        this.extraArgument = extraArgument;
    }

    public AuthChainFunction(Collection target, ContentStateUseCase argument, AppContentState extraArgument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
        this.extraArgument = extraArgument;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Any kind other than 0 or 1 falls to the Collection mapping, so kind 2 reaches default;
        // if the stream value's type does not match the kind, the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return AuthModuleImpl.linkWithEmailPasswordIfMsisdn((AuthModuleImpl) this.target, (String) this.argument, (String) this.extraArgument, (AuthPlatform) obj);
            case 1:
                return ContentStateUseCase.mapSpecialEventWithCollection((ContentStateUseCase) this.target, (SpecialEvent.SpecialEventMeditation) this.argument, (AppContentState) this.extraArgument, (Collection) obj);
            default:
                return ContentStateUseCase.mapCollectionWithMeditation((Collection) this.target, (ContentStateUseCase) this.argument, (AppContentState) this.extraArgument, (Meditation) obj);
        }
    }
}
