/*
 * Bundles four unrelated RxJava mapping steps, covering an auth provider, the account context and
 * two use cases, into one Function whose kind is fixed by the constructor chosen. Each constructor
 * captures two values. apply casts them back and passes them to the matching static method, with
 * the upstream value last.
 */
package com.drabeza.blockbuilder.auth.providers;

import app.meditation.usecases.CollectionsWithObjectivesUseCase;
import app.meditation.usecases.FetchCompanyInfoUseCase;

import account.AccountContextWrapper;

import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.meditation.vivo.data.model.KiwiAccountContext;

import io.reactivex.functions.Function;

import java.util.List;

public final class ProvidersChainFunction implements Function {
    // Set by the constructor used; selects the mapping applied.
    public final int kind;
    public final Object target;
    public final Object argument;

    public ProvidersChainFunction(FacebookAuthImpl facebookAuthImpl, String str) {
        this.kind = 0;
        this.target = facebookAuthImpl;
        this.argument = str;
    }

    /**
     * Two-String form: the first string goes to argument and the second to target, and apply
     * passes them back in that same order, first then second.
     */
    public ProvidersChainFunction(String str, String str2) {
        this.kind = 1;
        this.argument = str;
        this.target = str2;
    }

    public ProvidersChainFunction(FetchCompanyInfoUseCase fetchCompanyInfoUseCase, String str) {
        this.kind = 2;
        this.target = fetchCompanyInfoUseCase;
        this.argument = str;
    }

    public ProvidersChainFunction(CollectionsWithObjectivesUseCase collectionsWithObjectivesUseCase, List list) {
        this.kind = 3;
        this.target = collectionsWithObjectivesUseCase;
        this.argument = list;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Upstream types per kind are SignUpResponse, KiwiAccountContext, List and List; kind 3
        // arrives through default, as does any other value.
        switch (this.kind) {
            case 0:
                return FacebookAuthImpl.resolveSignUpResponse((FacebookAuthImpl) this.target, (String) this.argument, (SignUpResponse) obj);
            case 1:
                return AccountContextWrapper.mapAccountContext((String) this.argument, (String) this.target, (KiwiAccountContext) obj);
            case 2:
                return FetchCompanyInfoUseCase.findCompanyForOrigin((FetchCompanyInfoUseCase) this.target, (String) this.argument, (List) obj);
            default:
                return CollectionsWithObjectivesUseCase.mapObjectivesToCollections2((CollectionsWithObjectivesUseCase) this.target, (List) this.argument, (List) obj);
        }
    }
}
