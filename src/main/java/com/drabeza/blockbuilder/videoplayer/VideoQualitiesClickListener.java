/*
 * Routes a view click to one of three static handlers on VideoQualitiesDialog, passing the dialog
 * and the clicked view.
 */
package com.drabeza.blockbuilder.videoplayer;

import android.view.View;

public final class VideoQualitiesClickListener implements View.OnClickListener {

  public final VideoQualitiesDialog dialog;

  /**
   * Type 0 handles a radio-button click and 1 handles cancel. Type 2, or any other value, handles
   * apply.
   */
  public VideoQualitiesClickListener(VideoQualitiesDialog dialog, int type) {
    this.mode = type;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    switch (mode) {
    case 0:
      VideoQualitiesDialog.onRadioButtonClicked(dialog,view);
      break;
    case 1:
      VideoQualitiesDialog.onCancelClicked(dialog,view);
      break;
    default:
      VideoQualitiesDialog.onApplyClicked(dialog,view);
      break;
    }
  }

  // Selects which dialog handler onClick dispatches to
  public final int mode;
}
