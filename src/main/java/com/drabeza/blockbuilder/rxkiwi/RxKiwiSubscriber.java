/*
 * Provides one SingleOnSubscribe implementation that can front twelve different sources: account,
 * billing, services and user managers, several repositories, an account context wrapper, a
 * background-track loader and a new-meditations use case. Each constructor takes one of these,
 * stores it, sets the other eleven fields to null and fixes mode at a value from 0 to 11. On every
 * subscription, subscribe switches on mode and passes the one stored object and the emitter to a
 * static method on that object's class. That method is responsible for emitting a result or an
 * error.
 */
package com.drabeza.blockbuilder.rxkiwi;

import app.subscription.KiwiGooglePlayBilling;
import app.subscription.SkuRepository;
import app.subscription.FirestoreMeditationRepository;
import app.subscription.RestoreSubscriptionRepository;
import app.subscription.PreferencesFavoritesRepository;

import account.AccountContextWrapper;

import app.meditation.usecases.FetchNewMeditationsUseCase;
import app.meditation.usecases.BackgroundTracksLoader;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RxKiwiSubscriber implements SingleOnSubscribe {

  public final RxKiwiAccountManagement rxKiwiAccountManagement;

  public final RxKiwiBillingManagement rxKiwiBillingManagement;

  public final RxKiwiServices rxKiwiServices;

  public final RxKiwiUserManagement rxKiwiUserManagement;

  public final RestoreSubscriptionRepository restoreSubscriptionRepository;

  public final PreferencesFavoritesRepository favoritesRepository;

  public final KiwiGooglePlayBilling kiwiGooglePlayBilling;

  public final SkuRepository skuRepository;

  public final FirestoreMeditationRepository firestoreMeditationRepository;

  public final AccountContextWrapper accountContextWrapper;

  public final FetchNewMeditationsUseCase fetchNewMeditationsUseCase;

  public final BackgroundTracksLoader backgroundTracksLoader;

  /**
   * The constructors differ only by parameter type, so the static type of the argument chooses the
   * constructor and with it the mode. Mode 0 leads to emitAccountProfile on
   * RxKiwiAccountManagement.
   */
  public RxKiwiSubscriber(RxKiwiAccountManagement rxKiwiAccountManagement) {
    this.mode = 0;
    this.rxKiwiAccountManagement = rxKiwiAccountManagement;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 1 leads to invokeFetchSubscriptions. Only rxKiwiBillingManagement is assigned from the
   * argument; every other reference stays null and is never read in this mode.
   */
  public RxKiwiSubscriber(RxKiwiBillingManagement rxKiwiBillingManagement) {
    this.mode = 1;
    this.rxKiwiBillingManagement = rxKiwiBillingManagement;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 2 leads to invokeDiscoverCurrentCountry on the given RxKiwiServices.
   */
  public RxKiwiSubscriber(RxKiwiServices rxKiwiServices) {
    this.mode = 2;
    this.rxKiwiServices = rxKiwiServices;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 3 leads to emitFetchInformation on the given RxKiwiUserManagement.
   */
  public RxKiwiSubscriber(RxKiwiUserManagement rxKiwiUserManagement) {
    this.mode = 3;
    this.rxKiwiUserManagement = rxKiwiUserManagement;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 4 leads to verifyAnyAccountSubscriptionActive2 on the given
   * RestoreSubscriptionRepository.
   */
  public RxKiwiSubscriber(RestoreSubscriptionRepository restoreSubscriptionRepository) {
    this.mode = 4;
    this.restoreSubscriptionRepository = restoreSubscriptionRepository;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 5 leads to emitStoredFavorites. The parameter is a PreferencesFavoritesRepository,
   * although its field is named favoritesRepository.
   */
  public RxKiwiSubscriber(PreferencesFavoritesRepository favoritesRepository) {
    this.mode = 5;
    this.favoritesRepository = favoritesRepository;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 6 leads to restoreSubscriptions on the given KiwiGooglePlayBilling.
   */
  public RxKiwiSubscriber(KiwiGooglePlayBilling kiwiGooglePlayBilling) {
    this.mode = 6;
    this.kiwiGooglePlayBilling = kiwiGooglePlayBilling;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 7 leads to fetchSkusFromFirestore on the given SkuRepository.
   */
  public RxKiwiSubscriber(SkuRepository skuRepository) {
    this.mode = 7;
    this.skuRepository = skuRepository;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 8 leads to fetchHighlights on the given FirestoreMeditationRepository.
   */
  public RxKiwiSubscriber(FirestoreMeditationRepository firestoreMeditationRepository) {
    this.mode = 8;
    this.firestoreMeditationRepository = firestoreMeditationRepository;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 9 leads to emitAccountContext on the given AccountContextWrapper.
   */
  public RxKiwiSubscriber(AccountContextWrapper accountContextWrapper) {
    this.mode = 9;
    this.accountContextWrapper = accountContextWrapper;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.fetchNewMeditationsUseCase = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * Mode 10 belongs to BackgroundTracksLoader, even though its field is declared after
   * fetchNewMeditationsUseCase. Mode numbers follow constructor order, not field order, so keep
   * the two apart when adding a source.
   */
  public RxKiwiSubscriber(BackgroundTracksLoader backgroundTracksLoader) {
    this.mode = 10;
    this.backgroundTracksLoader = backgroundTracksLoader;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.fetchNewMeditationsUseCase = null;
  }

  /**
   * Mode 11 is the highest value any constructor sets. It is the only value that reaches the
   * default branch in subscribe.
   */
  public RxKiwiSubscriber(FetchNewMeditationsUseCase fetchNewMeditationsUseCase) {
    this.mode = 11;
    this.fetchNewMeditationsUseCase = fetchNewMeditationsUseCase;
    this.rxKiwiAccountManagement = null;
    this.rxKiwiBillingManagement = null;
    this.rxKiwiServices = null;
    this.rxKiwiUserManagement = null;
    this.restoreSubscriptionRepository = null;
    this.favoritesRepository = null;
    this.kiwiGooglePlayBilling = null;
    this.skuRepository = null;
    this.firestoreMeditationRepository = null;
    this.accountContextWrapper = null;
    this.backgroundTracksLoader = null;
  }

  /**
   * When used with Single.create this runs once per subscriber, so each subscription repeats the
   * selected call rather than sharing one result. Any exception thrown by the chosen method
   * reaches that subscriber as an error.
   */
  @Override
  public void subscribe(SingleEmitter emitter) {
    switch (mode) {
    case 0:
      RxKiwiAccountManagement.emitAccountProfile(rxKiwiAccountManagement,emitter);
      break;
    case 1:
      RxKiwiBillingManagement.invokeFetchSubscriptions(rxKiwiBillingManagement,emitter);
      break;
    case 2:
      RxKiwiServices.invokeDiscoverCurrentCountry(rxKiwiServices,emitter);
      break;
    case 3:
      RxKiwiUserManagement.emitFetchInformation(rxKiwiUserManagement,emitter);
      break;
    case 4:
      RestoreSubscriptionRepository.verifyAnyAccountSubscriptionActive2(restoreSubscriptionRepository,emitter);
      break;
    case 5:
      PreferencesFavoritesRepository.emitStoredFavorites(favoritesRepository,emitter);
      break;
    case 6:
      KiwiGooglePlayBilling.restoreSubscriptions(kiwiGooglePlayBilling,emitter);
      break;
    case 7:
      SkuRepository.fetchSkusFromFirestore(skuRepository,emitter);
      break;
    case 8:
      FirestoreMeditationRepository.fetchHighlights(firestoreMeditationRepository,emitter);
      break;
    case 9:
      AccountContextWrapper.emitAccountContext(accountContextWrapper,emitter);
      break;
    case 10:
      BackgroundTracksLoader.loadBackgroundTracks(backgroundTracksLoader,emitter);
      break;
    // Reached only by mode 11, because the FetchNewMeditationsUseCase constructor is the only one
    // that sets that value.
    default:
      FetchNewMeditationsUseCase.emitNewMeditations(fetchNewMeditationsUseCase,emitter);
      break;
    }
  }

  // Selects which source subscribe dispatches to; set by the constructor used
  public final int mode;
}
