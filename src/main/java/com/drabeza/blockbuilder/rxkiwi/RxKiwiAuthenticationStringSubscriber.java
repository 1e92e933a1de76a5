/*
 * Supplies the body of an RxJava Single that hands a stored msisdn and pin code, along with the
 * emitter, to a static method on RxKiwiAuthenticationManagement. Mode 0 runs the sign-in call and
 * any other mode runs the sign-up call.
 */
package com.drabeza.blockbuilder.rxkiwi;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class RxKiwiAuthenticationStringSubscriber implements SingleOnSubscribe {

  public final RxKiwiAuthenticationManagement rxKiwiAuthenticationManagement;

  public final String pinCode;

  public final long msisdn;

  /**
   * The argument order is manager, msisdn, pinCode, then mode. The values are final, so every
   * subscription to the same Single repeats the call with the same msisdn and pin code.
   */
  public RxKiwiAuthenticationStringSubscriber(RxKiwiAuthenticationManagement rxKiwiAuthenticationManagement, long msisdn, String pinCode, int mode) {
    this.mode = mode;
    this.rxKiwiAuthenticationManagement = rxKiwiAuthenticationManagement;
    this.msisdn = msisdn;
    this.pinCode = pinCode;
  }

  /**
   * When used with Single.create this runs once per subscriber. Any exception it throws reaches
   * that subscriber as an error.
   */
  @Override
  public void subscribe(SingleEmitter emitter) {
    switch (mode) {
    case 0:
      RxKiwiAuthenticationManagement.invokeSignInWithMsisdnAndPincode(rxKiwiAuthenticationManagement,msisdn,pinCode,emitter);
      break;
    default:
      RxKiwiAuthenticationManagement.invokeSignUpWithMsisdnAndPincode(rxKiwiAuthenticationManagement,msisdn,pinCode,emitter);
      break;
    }
  }

  // Selects sign-in (0) or sign-up (otherwise)
  public final int mode;
}
