/*
 * Routes a dialog button press to one of four static handlers, each owned by a different type: a
 * download-request fragment or one of three activities. Each constructor stores exactly one owner,
 * sets the other three owner fields to null and fixes mode at a value from 0 to 3. As a result,
 * onClick always hands its handler the one owner that was set, together with the dialog and the
 * button index.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.view;

import android.content.DialogInterface;

import com.drabeza.meditation.vivo.presentation.downloads.view.DownloadsActivity;
import com.drabeza.meditation.vivo.presentation.settings.view.SettingsActivity;
import com.drabeza.meditation.vivo.presentation.splash.view.SplashActivity;

public final class PersonalDataDialogListener implements DialogInterface.OnClickListener {

  public final PersonalDataDownloadRequestFragment fragment;

  public final DownloadsActivity downloadsActivity;

  public final SettingsActivity settingsActivity;

  public final SplashActivity splashActivity;

  /**
   * Mode 0 sends every button press on this dialog to the fragment's success-dialog handler.
   */
  public PersonalDataDialogListener(PersonalDataDownloadRequestFragment fragment) {
    this.mode = 0;
    this.fragment = fragment;
    this.downloadsActivity = null;
    this.settingsActivity = null;
    this.splashActivity = null;
  }

  /**
   * Mode 1 sends the press to onConfirmDeleteAll on the given DownloadsActivity.
   */
  public PersonalDataDialogListener(DownloadsActivity downloadsActivity) {
    this.mode = 1;
    this.downloadsActivity = downloadsActivity;
    this.fragment = null;
    this.settingsActivity = null;
    this.splashActivity = null;
  }

  /**
   * Mode 2 sends the press to onDialogConfirm on the given SettingsActivity.
   */
  public PersonalDataDialogListener(SettingsActivity settingsActivity) {
    this.mode = 2;
    this.settingsActivity = settingsActivity;
    this.fragment = null;
    this.downloadsActivity = null;
    this.splashActivity = null;
  }

  public PersonalDataDialogListener(SplashActivity splashActivity) {
    this.mode = 3;
    this.splashActivity = splashActivity;
    this.fragment = null;
    this.downloadsActivity = null;
    this.settingsActivity = null;
  }

  /**
   * The button index is not checked here and is passed through as it arrives. A handler that
   * should react to only one button must test which itself.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (mode) {
    case 0:
      PersonalDataDownloadRequestFragment.handleSuccessDialogClick(fragment,dialog,which);
      break;
    case 1:
      DownloadsActivity.onConfirmDeleteAll(downloadsActivity,dialog,which);
      break;
    case 2:
      SettingsActivity.onDialogConfirm(settingsActivity,dialog,which);
      break;
    // Only the SplashActivity constructor sets mode 3, so this branch always has splashActivity as
    // its owner.
    default:
      SplashActivity.onDialogConfirmed(splashActivity,dialog,which);
      break;
    }
  }

  // Selects which owner's handler onClick dispatches to
  public final int mode;
}
