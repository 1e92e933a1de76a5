/*
 * Declares the e-mail account calls: a forgotten-password request and a confirmation re-send, both
 * keyed by address, and a password change that takes only the new password. Each returns a Future
 * of its own response type.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResponse;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAuthenticationEmailPasswordManagement {

    Future<ForgotPasswordResponse> forgotPassword(String email);

    Future<ChangePasswordResponse> changePassword(String password);

    Future<ReSendConfirmationEmailResponse> resendConfirmationEmail(String email);
}
