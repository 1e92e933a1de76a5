/*
 * Routes a view click to one of two static handlers on PrivacyConsentFragment, passing the
 * fragment, a stored string and the clicked view. The type given at construction fixes the handler
 * for the listener's whole lifetime.
 */
package com.drabeza.blockbuilder.privacy.flow.consent.view;

import android.view.View;

public final class PrivacyConsentClickListener implements View.OnClickListener {

  public final PrivacyConsentFragment fragment;

  /**
   * Passed unchanged as the second argument to whichever handler runs. No null check is made here.
   */
  public final String param;

  /**
   * Type 0 selects the privacy-policy handler. Any other value, such as 1 or -3, falls to the
   * terms handler.
   */
  public PrivacyConsentClickListener(PrivacyConsentFragment fragment, String param, int type) {
    this.mode = type;
    this.fragment = fragment;
    this.param = param;
  }

  @Override
  public void onClick(View view) {
    switch (mode) {
    case 0:
      PrivacyConsentFragment.onPrivacyPolicyLinkClicked(fragment,param,view);
      break;
    default:
      PrivacyConsentFragment.onTermsLinkClicked(fragment,param,view);
      break;
    }
  }

  // Selects which fragment handler onClick dispatches to
  public final int mode;
}
