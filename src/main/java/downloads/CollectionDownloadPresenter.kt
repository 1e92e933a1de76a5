/*
 * Shows, deletes and sizes downloaded collections. Each call runs its repository work on the io
 * scheduler and its results on the main thread. The view shows loading while the work runs and
 * hides it when the work ends. Each subscription goes into pendingDisposables from BasePresenter2.
 */
package downloads

import com.drabeza.meditation.vivo.domain.model.CollectionDownloadInfo
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.downloads.DownloadsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.repository.FileManagerRepository

public class CollectionDownloadPresenter(
  private val view: DownloadsView,
  private val fileManagerRepository: FileManagerRepository
) : BasePresenter2() {

  /**
   * Fetches all download infos and shows either the list with its summed size or the empty state
   * with zero.
   */
  private fun loadDownloadsList() {

    val disposable = fileManagerRepository
        .getDownloadInfos()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { view.showLoading() }
        .doOnTerminate { view.hideLoading() }
        .subscribe(
            { list ->
              view.hideLoading()
              if (list.isNotEmpty()) {
                view.showDownloads(list)
                // Sums totalSizeInBytes over the list, e.g. sizes 100 and 250 give
                // showProgress(350).
                view.showProgress(list.asSequence().map(TotalSizeSelector.INSTANCE).sum())
              } else {
                view.showEmptyState()
                view.showProgress(0L)
              }
            },
            view::showLoadError
        )

    pendingDisposables.add(disposable)
  }

  /**
   * Deletes every download, then resets the view to the empty state with zero progress.
   */
  public fun loadTotalSize() {

    val disposable = fileManagerRepository
        .deleteAllDownloads()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { view.showLoading() }
        .doOnError { view.hideLoading() }
        .doOnComplete { view.hideLoading() }
        .subscribe(
            {
              view.showEmptyState()
              view.showProgress(0L)
              view.hideLoading()
            },
            view::showLoadError
        )

    pendingDisposables.add(disposable)
  }

  public fun removeDownload(downloadInfo: CollectionDownloadInfo) {

    val disposable = fileManagerRepository
        .deleteDownload(downloadInfo)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { view.showLoading() }
        .doOnSuccess { view.hideLoading() }
        .doOnError { view.hideLoading() }
        .subscribe(
            { loadDownloadsList() },
            view::showDeleteError
        )

    pendingDisposables.add(disposable)
  }

  public fun reload() {
    loadDownloadsList()
  }
}
