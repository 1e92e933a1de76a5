/*
 * Supplies the body of an RxJava Single that hands a stored msisdn and a required pin-code length,
 * along with the emitter, to a static method on RxKiwiAuthenticationManagement. Mode 0 runs the
 * sign-in call and any other mode runs the sign-up call.
 */
package com.drabeza.blockbuilder.rxkiwi;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RxKiwiAuthenticationSubscriber implements SingleOnSubscribe {

  public final RxKiwiAuthenticationManagement rxKiwiAuthenticationManagement;

  public final int pinCodeLength;

  public final long msisdn;

  /**
   * The argument order is manager, msisdn, pinCodeLength, then mode. Because all are final, each
   * subscription repeats the call with the same number and length.
   */
  public RxKiwiAuthenticationSubscriber(RxKiwiAuthenticationManagement rxKiwiAuthenticationManagement, long msisdn, int pinCodeLength, int mode) {
    this.mode = mode;
    this.rxKiwiAuthenticationManagement = rxKiwiAuthenticationManagement;
    this.msisdn = msisdn;
    this.pinCodeLength = pinCodeLength;
  }

  /**
   * When used with Single.create this runs once per subscriber. Any exception it throws reaches
   * that subscriber as an error.
   */
  @Override
  public void subscribe(SingleEmitter emitter) {
    switch (mode) {
    case 0:
      RxKiwiAuthenticationManagement.invokeSignInWithMsisdn(rxKiwiAuthenticationManagement,msisdn,pinCodeLength,emitter);
      break;
    default:
      RxKiwiAuthenticationManagement.invokeSignUpWithMsisdn(rxKiwiAuthenticationManagement,msisdn,pinCodeLength,emitter);
      break;
    }
  }

  // Selects sign-in (0) or sign-up (otherwise)
  public final int mode;
}
