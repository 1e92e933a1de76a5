/*
 * Defines Facebook login in terms of RxJava types. Each login variant, started from an Activity or
 * a Fragment with read or publish permissions, yields a Single of the LoginResult, and logOut is a
 * Completable.
 */
package com.drabeza.blockbuilder.auth.facebook

import com.facebook.login.LoginResult
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import io.reactivex.Completable
import io.reactivex.Single

interface FacebookLoginHelper {
  fun logInWithPublishPermissions(activity: Activity, permissions: Collection<String>): Single<LoginResult>
  fun logInWithPublishPermissions(fragment: Fragment, permissions: Collection<String>): Single<LoginResult>
  fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>): Single<LoginResult>
  fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>): Single<LoginResult>
  fun logOut(): Completable
  /**
   * Hands the host's activity result to the pending login, and the Boolean reports whether it was
   * consumed.
   */
  fun postLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
