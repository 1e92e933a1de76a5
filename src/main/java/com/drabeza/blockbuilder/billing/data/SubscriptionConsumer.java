/*
 * Packs five RxJava Consumer callbacks into one class whose constructor fixes kind. The callbacks
 * span subscription management, downloads, and the meditation and objective repositories. Each
 * constructor stores a target and an argument. accept casts both back and hands them, with the
 * emitted value last, to a static method. Four variants carry a SingleEmitter or ObservableEmitter
 * along to the called method.
 */
package com.drabeza.blockbuilder.billing.data;

import app.subscription.FirestoreMeditationRepository;
import app.subscription.FirestoreObjectiveRepository;
import app.subscription.MeditationDownloadRepository;

import com.drabeza.meditation.vivo.domain.model.Meditation;
import com.drabeza.meditation.vivo.domain.model.Objective;

import io.reactivex.ObservableEmitter;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Set;

public final class SubscriptionConsumer implements Consumer {
    // Set by the constructor used; selects the callback run.
    public final int kind;
    public final Object target;
    public final Object argument;

    public SubscriptionConsumer(SubscriptionManagementImpl subscriptionManagementImpl, SingleEmitter singleEmitter) {
        this.kind = 0;
        this.target = subscriptionManagementImpl;
        this.argument = singleEmitter;
    }

    /**
     * Here the emitter is the target and the string is the argument, the reverse of the layout
     * used by the repository constructors.
     */
    public SubscriptionConsumer(ObservableEmitter observableEmitter, String str) {
        this.kind = 1;
        this.target = observableEmitter;
        this.argument = str;
    }

    public SubscriptionConsumer(FirestoreMeditationRepository firestoreMeditationRepository, String str) {
        this.kind = 2;
        this.target = firestoreMeditationRepository;
        this.argument = str;
    }

    public SubscriptionConsumer(FirestoreObjectiveRepository firestoreObjectiveRepository, SingleEmitter singleEmitter) {
        this.kind = 3;
        this.target = firestoreObjectiveRepository;
        this.argument = singleEmitter;
    }

    /**
     * Targets an Objective rather than a repository, yet accept still routes it to the objective
     * repository's applySosAndEmit.
     */
    public SubscriptionConsumer(Objective objective, SingleEmitter singleEmitter) {
        this.kind = 4;
        this.target = objective;
        this.argument = singleEmitter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // The emitted value is a Set for kind 0, a List for kinds 1, 3 and 4, and a Meditation for
        // kind 2; kind 4 and any unknown kind go to default.
        switch (this.kind) {
            case 0:
                SubscriptionManagementImpl.forwardVerifyAnyUserSubscriptionActive((SubscriptionManagementImpl) this.target, (SingleEmitter) this.argument, (Set) obj);
                return;
            case 1:
                MeditationDownloadRepository.emitFilteredDownloads((ObservableEmitter) this.target, (String) this.argument, (List) obj);
                return;
            case 2:
                FirestoreMeditationRepository.putCachedMeditation((FirestoreMeditationRepository) this.target, (String) this.argument, (Meditation) obj);
                return;
            case 3:
                FirestoreObjectiveRepository.cacheObjectives((FirestoreObjectiveRepository) this.target, (SingleEmitter) this.argument, (List) obj);
                return;
            default:
                FirestoreObjectiveRepository.applySosAndEmit((Objective) this.target, (SingleEmitter) this.argument, (List) obj);
                return;
        }
    }
}
