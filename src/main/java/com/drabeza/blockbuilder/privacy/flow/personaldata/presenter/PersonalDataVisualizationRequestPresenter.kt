/*
 * Loads the user's personal data for display. onInitialize stores extraData, shows loading and
 * starts the fetch. On success, loading is hidden and the data is passed to the view with the
 * stored extraData; on failure, the error is logged and an error state is shown. onDestroy calls
 * releaseSubscriptions from BasePresenter.
 */
package com.drabeza.blockbuilder.privacy.flow.personaldata.presenter

import android.util.Log
import com.drabeza.blockbuilder.flow.BasePresenter
import com.drabeza.blockbuilder.privacy.domain.entities.UserPersonalData
import com.drabeza.blockbuilder.privacy.flow.personaldata.domain.usecase.FetchUserPersonalDataUseCase
import com.drabeza.blockbuilder.privacy.flow.personaldata.view.PersonalDataVisualizationRequestView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.logTag

internal class PersonalDataVisualizationRequestPresenter(
  private val view: PersonalDataVisualizationRequestView,
  private val fetchUserPersonalDataUseCase: FetchUserPersonalDataUseCase
) : BasePresenter() {

  /**
   * Holds the value from the latest onInitialize until the success callback forwards it with the
   * data, and starts as an empty string.
   */
  private var extraData: String = ""

  fun onDestroy() {
    releaseSubscriptions()
  }

  fun onInitialize(extraData: String) {
    this.extraData = extraData
    view.showLoading()
    fetchUserData()
  }

  /**
   * The fetch runs on Schedulers.io, and results are observed on the Android main thread, so both
   * callbacks can safely update the view.
   */
  private fun fetchUserData() {
    disposables.add(fetchUserPersonalDataUseCase.execute()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(::onSuccessFetchingUserPersonalData, ::onErrorFetchingUserPersonalData))
  }

  private fun onErrorFetchingUserPersonalData(throwable: Throwable) {
    Log.e(logTag(), "Error fetching user personal data", throwable)
    view.hideLoading()
    view.displayErrorFetchingUserPersonalData()
  }

  private fun onSuccessFetchingUserPersonalData(userPersonalData: UserPersonalData) {
    view.hideLoading()
    view.displayUserPersonalData(userPersonalData, extraData)
  }
}
