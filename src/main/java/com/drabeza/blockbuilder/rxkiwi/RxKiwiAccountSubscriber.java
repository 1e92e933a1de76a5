/*
 * Supplies the body of an RxJava Single. On each subscription it hands the emitter to one of two
 * static methods on RxKiwiAccountManagement, and that method delivers the result or error through
 * the emitter. Type 0 picks emitLocalAccountSubscriptions and any other value picks
 * emitAccountSubscriptions.
 */
package com.drabeza.blockbuilder.rxkiwi;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.concurrent.ExecutionException;

public final class RxKiwiAccountSubscriber implements SingleOnSubscribe {

  public final RxKiwiAccountManagement rxKiwiAccountManagement;

  public RxKiwiAccountSubscriber(RxKiwiAccountManagement rxKiwiAccountManagement, int type) {
    this.mode = type;
    this.rxKiwiAccountManagement = rxKiwiAccountManagement;
  }

  /**
   * Exceptions thrown here, including the two declared ones, leave subscribe. When this is used
   * with Single.create, RxJava delivers them to the subscriber as an error.
   */
  @Override
  public void subscribe(SingleEmitter emitter) throws InterruptedException, ExecutionException {
    switch (mode) {
    case 0:
      RxKiwiAccountManagement.emitLocalAccountSubscriptions(rxKiwiAccountManagement,emitter);
      break;
    default:
      RxKiwiAccountManagement.emitAccountSubscriptions(rxKiwiAccountManagement,emitter);
      break;
    }
  }

  // Selects which account call subscribe dispatches to
  public final int mode;
}
