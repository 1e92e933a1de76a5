/*
 * Routes a dialog button press to one of two static handlers on
 * PersonalDataExclusionRequestFragment, passing the fragment, the dialog and the button index.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.view;

import android.content.DialogInterface;

public final class PersonalDataExclusionDialogListener implements DialogInterface.OnClickListener {

  public final PersonalDataExclusionRequestFragment fragment;

  /**
   * Type 0 selects the confirm-dialog handler. Any other value selects the success-dialog handler.
   */
  public PersonalDataExclusionDialogListener(PersonalDataExclusionRequestFragment fragment, int type) {
    this.mode = type;
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (mode) {
    case 0:
      PersonalDataExclusionRequestFragment.handleConfirmDialogClick(fragment,dialog,which);
      break;
    default:
      PersonalDataExclusionRequestFragment.handleSuccessDialogClick(fragment,dialog,which);
      break;
    }
  }

  // Selects which fragment handler onClick dispatches to
  public final int mode;
}
