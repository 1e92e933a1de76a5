/*
 * Routes a view click to one of four static handlers on VideoPlayerFragment, passing the fragment
 * and the clicked view.
 */
package com.drabeza.blockbuilder.videoplayer;

import android.view.View;

public final class VideoPlayerClickListener implements View.OnClickListener {

  public final VideoPlayerFragment fragment;

  /**
   * Type 0 selects full screen, 1 the quality settings, and 2 cancelling play-next. Type 3, or any
   * other value, selects the play-next button handler.
   */
  public VideoPlayerClickListener(VideoPlayerFragment fragment, int type) {
    this.mode = type;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    switch (mode) {
    case 0:
      VideoPlayerFragment.handleFullScreenButtonClick(fragment,view);
      break;
    case 1:
      VideoPlayerFragment.handleQualityConfigClick(fragment,view);
      break;
    case 2:
      VideoPlayerFragment.handlePlayNextCancelClick(fragment,view);
      break;
    default:
      VideoPlayerFragment.handlePlayNextButtonClick(fragment,view);
      break;
    }
  }

  // Selects which fragment handler onClick dispatches to
  public final int mode;
}
