package playerpresenter

import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2

/**
 * VideoPlayerActivity's presenter: the screen's work is done by its VideoPlayerFragment, so it has
 * no behaviour of its own.
 */
class VideoPlayerPresenter : BasePresenter2()
