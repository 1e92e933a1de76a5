/*
 * Wraps the callback-based Facebook LoginManager in RxJava. Each login call registers a fresh
 * CallbackManager and a LoginCallback that feeds a PublishSubject, and returns that subject as a
 * Single that starts the login when subscribed. The host must pass its activity result to
 * postLoginActivityResult, which delivers the outcome and then tears down the callback. As a
 * singleton it keeps at most one pending login, and starting another completes the previous
 * subject first.
 */
package com.drabeza.blockbuilder.auth.facebook

import com.facebook.login.LoginResult
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

object FacebookLoginHelperImpl : FacebookLoginHelper {

  internal val loginManager by lazy { LoginManager.getInstance() }
  private var loginCallback: LoginCallback? = null
  private var callbackManager: CallbackManager? = null

  private class LoginCallback(private val publishSubject: PublishSubject<LoginResult>): FacebookCallback<LoginResult> {

    fun finish() {
      publishSubject.onComplete()
    }

    override fun onCancel() {
      publishSubject.onError(UserCanceledFacebookLogin())
    }

    override fun onError(exception: FacebookException) {
      // The elvis covers a null exception arriving from the SDK despite the non-null Kotlin type.
      publishSubject.onError(exception ?: FacebookReturnedNullError())
    }

    override fun onSuccess(result: LoginResult) {
      // With no result the subject completes empty, and singleOrError then fails the Single with
      // NoSuchElementException.
      result?.let { publishSubject.onNext(it) }
      publishSubject.onComplete()
    }

  }

  override fun logInWithPublishPermissions(activity: Activity, permissions: Collection<String>)
      = wrapLoginManagerMethodWithSingle { it.logInWithPublishPermissions(activity, permissions) }

  override fun logInWithPublishPermissions(fragment: Fragment, permissions: Collection<String>)
      = wrapLoginManagerMethodWithSingle { it.logInWithPublishPermissions(fragment, permissions) }

  override fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>)
      = wrapLoginManagerMethodWithSingle { it.logInWithReadPermissions(activity, permissions) }

  override fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>)
      = wrapLoginManagerMethodWithSingle { it.logInWithReadPermissions(fragment, permissions) }

  override fun logOut() = Completable.fromAction({ loginManager.logOut() })

  override fun postLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // With no pending login this returns false and clears nothing. Otherwise the result is passed
    // on before the callback is cleared, so the outcome reaches the subject first.
    var success = callbackManager?.onActivityResult(requestCode, resultCode, data) ?: return false
    clearCallback()
    return success
  }

  private fun wrapLoginManagerMethodWithSingle(loginManagerMethod: (LoginManager) -> Unit): Single<LoginResult> {
    clearCallback()

    val publishSubject = PublishSubject.create<LoginResult>()

    loginCallback = LoginCallback(publishSubject)
    callbackManager = CallbackManager.Factory.create()

    loginManager.registerCallback(callbackManager, loginCallback)

    // The login flow starts only once the returned Single is subscribed to
    return publishSubject.doOnSubscribe {
      // PublishSubject replays nothing, so the login is launched only after the subscriber is
      // attached, and a second subscription launches it again.
      loginManagerMethod(loginManager)
    }.singleOrError()
  }

  private fun clearCallback() {
    loginCallback?.finish()
    if (callbackManager != null) {
      loginManager.unregisterCallback(callbackManager)
    }
    loginCallback = null
    callbackManager = null

  }

}
