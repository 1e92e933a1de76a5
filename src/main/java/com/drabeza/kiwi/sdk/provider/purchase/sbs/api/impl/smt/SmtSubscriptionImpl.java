/*
 * Sends SMT subscription create and cancel requests to endpoints read from KiwiPurchaseSbsConfig
 * and reports the outcome to a callback. Each public operation is queued on one single-thread
 * executor, so requests run one at a time, off the caller's thread, in submission order. For each
 * request, initSmtRequestTo stamps the local time and user identity, a perform method posts the
 * JSON body with the application key header, and the reply's transfer status is mapped onto the
 * operation's own status enum. A null result from HttpRequestExecutor becomes
 * NetworkUnavailableException and leads to onNetworkUnavailable; SUCCESS leads to onSuccess; any
 * other status or exception leads to onError.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.provider.purchase.core.util.KiwiUserInfoHelper;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.NetworkUnavailableException;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to.SmtRequestTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to.SmtSubscriptionResponseTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.impl.smt.to.SmtSubscriptionStatusTO;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCancelSubscriptionStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionRequest;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionResponse;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtCreateSubscriptionStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.smt.SmtSubscriptionOperationCallback;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.context.KiwiPurchaseSbsConfig;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.http.HttpRequestExecutor;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Request;
import com.drabeza.kiwi.sdk.util.http.RequestHandler;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SmtSubscriptionImpl {
  /**
   * This value matches NullKiwiPurchaseSbsImpl's tag, so both the fallback and the SMT code log
   * under one tag.
   */
  protected static final String TAG = "KIWI_SDK_PP_SBS";

  private final KiwiSDK kiwiSDK;
  private final Context context;
  protected final KiwiPurchaseSbsConfig config;
  /**
   * The constructor assigns a single-thread executor here, so the two public operations never run
   * concurrently with each other.
   */
  protected Executor asyncExecutor;

  /**
   * One marshaller instance serializes the request body for both create and cancel calls.
   */
  protected final RequestBodyMarshaller<SmtRequestTO> smtRequestTORequestBodyMarshaller;
  /**
   * This unmarshaller is bound to SmtSubscriptionResponseTO and parses the reply body for both
   * create and cancel.
   */
  protected final ResponseBodyUnmarshaller<SmtSubscriptionResponseTO> smtSubscriptionResponseTOResponseBodyUnmarshaller;

  private static SmtSubscriptionImpl instance;

  /**
   * The method is synchronized, so concurrent first calls create one instance. Later calls return
   * that instance and ignore their context and kiwiSDK arguments, so the first pair passed is the
   * one used for the life of the process.
   */
  public static synchronized SmtSubscriptionImpl getInstance(Context context, KiwiSDK kiwiSDK) {
    if (instance == null) {
      instance = new SmtSubscriptionImpl(context, kiwiSDK);
    }

    return instance;
  }

  private SmtSubscriptionImpl(Context context, KiwiSDK kiwiSDK) {
    this.kiwiSDK = kiwiSDK;
    this.context = context;
    this.smtRequestTORequestBodyMarshaller = new JsonBodyMarshaller<>();
    this.smtSubscriptionResponseTOResponseBodyUnmarshaller = new JsonBodyUnmarshaller<>(SmtSubscriptionResponseTO.class);

    this.asyncExecutor = Executors.newSingleThreadExecutor();
    // Endpoints are read from this config each time a request is built, not copied at
    // construction.
    this.config = KiwiPurchaseSbsConfig.getInstance(context, kiwiSDK);
  }

  /**
   * Returns at once after queueing the work. The listener is called later on the executor thread,
   * not on the caller's thread.
   */
  public void createSubscriptionBySmt(final SmtCreateSubscriptionRequest request, final SmtSubscriptionOperationCallback<SmtCreateSubscriptionResponse> listener) {
    asyncExecutor.execute(new Runnable() {

      @Override
      public void run() {
        KLog.d(this, TAG, "Received request to create subscription using SMT. Request: {0}", request);

        try {

          // A null origin is sent as a null origin id rather than dereferenced.
          SmtRequestTO smtRequestTO = initSmtRequestTo()
            .withMsisdn(request.getMsisdn())
            .withCarrierId(request.getCarrierId())
            .withSku(request.getSku())
            .withAdPartner(request.getAdPartner())
            .withOrigin(request.getOrigin() != null ? request.getOrigin().getId() : null);

          // The perform method throws rather than return null, so response is never null at the
          // switch below.
          SmtCreateSubscriptionResponse response = performCreateSmtRequest(smtRequestTO);

          // Only SUCCESS is reported as success. Every other status, including
          // ERROR_PARSING_RESPONSE and UNKNOWN, goes to onError together with the response, so the
          // listener can read the status and message.
          switch (response.getStatus()) {
            case SUCCESS:
              callSmtListenerOnSuccess(listener, response, "create subscription");
              break;

            default:
              callSmtListenerOnError(listener, response, "create subscription");
              break;
          }
        } catch (NetworkUnavailableException e) {

          // A network failure is reported separately from server errors, and the listener receives
          // no response object.
          callSmtListenerOnNetworkUnavailable(listener, "create subscription");

        } catch (Exception e) {

          // This catches exceptions from building or sending the request, such as a failing
          // request getter. Listener exceptions are already caught in the callSmtListener helpers,
          // so a throwing onSuccess cannot lead to a second onError call here. The listener gets
          // onError with a null response.
          KLog.e(this, TAG, "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
          callSmtListenerOnError(listener, null, "create subscription. Error: " + e);

        }
      }
    });
  }

  /**
   * Unlike create, the cancel body carries only msisdn, carrier id and sku, with no ad partner or
   * origin.
   */
  public void cancelSubscriptionBySmt(final SmtCancelSubscriptionRequest request, final SmtSubscriptionOperationCallback<SmtCancelSubscriptionResponse> listener) {
    asyncExecutor.execute(new Runnable() {

      @Override
      public void run() {
        KLog.d(this, TAG, "Received request to create subscription using SMT. Request: {0}", request);

        try {

          SmtRequestTO smtRequestTO = initSmtRequestTo()
            .withMsisdn(request.getMsisdn())
            .withCarrierId(request.getCarrierId())
            .withSku(request.getSku());

          SmtCancelSubscriptionResponse response = performSmtCancelRequest(smtRequestTO);

          // The routing is the same as for create: SUCCESS goes to onSuccess, and every other
          // cancel status goes to onError with the response.
          switch (response.getStatus()) {
            case SUCCESS:
              callSmtListenerOnSuccess(listener, response, "cancel subscription");
              break;

            default:
              callSmtListenerOnError(listener, response, "cancel subscription");
              break;
          }
        } catch (NetworkUnavailableException e) {

          // As for create, onNetworkUnavailable is called with no response object.
          callSmtListenerOnNetworkUnavailable(listener, "cancel subscription");

        } catch (Exception e) {

          KLog.e(this, TAG, "Exception of type {0} from callback method: {1}", e.getClass().getName(), e.getMessage(), e);
          // The listener receives a null response here, so onError implementations must handle
          // null.
          callSmtListenerOnError(listener, null, "create subscription. Error: " + e);

        }
      }
    });
  }

  /**
   * A null listener is skipped. Exceptions thrown by the listener are logged and swallowed, so
   * they never reach the run method's catch blocks.
   */
  protected <T> void callSmtListenerOnError(SmtSubscriptionOperationCallback<T> listener, T response, String operationName) {
    if (listener != null) {
      try {
        listener.onError(response);
      } catch (Exception e) {
        KLog.e("Error while handling onError for {0}. Error: {1}", operationName, e.getMessage(), e);
      }
    }
  }

  /**
   * The raw listener type is enough here because this notification carries no response value.
   */
  protected void callSmtListenerOnNetworkUnavailable(SmtSubscriptionOperationCallback listener, String operationName) {
    if (listener != null) {
      try {
        listener.onNetworkUnavailable();
      } catch (Exception e) {
        KLog.e("Error while handling onNetworkUnavailable for {0}. Error: {1}", operationName, e.getMessage(), e);
      }
    }
  }

  /**
   * Like the other helpers, this skips a null listener and contains any exception thrown by
   * onSuccess.
   */
  protected <T> void callSmtListenerOnSuccess(SmtSubscriptionOperationCallback<T> listener, T response, String operationName) {
    if (listener != null) {
      try {
        listener.onSuccess(response);
      } catch (Exception e) {
        KLog.e("Error while handling on success for {0}. Error: {1}", operationName, e.getMessage(), e);
      }
    }

  }

  /**
   * Only a null return from postRequest is treated as a network problem. Any non-null response,
   * including the error statuses built by the handler, is returned to the caller for routing.
   */
  private SmtCreateSubscriptionResponse performCreateSmtRequest(final SmtRequestTO smtRequestTO) throws NetworkUnavailableException {
    SmtCreateSubscriptionResponse subscriptionResponse = HttpRequestExecutor.postRequest("SMT create", context, null, new Callable<SmtCreateSubscriptionResponse>() {

      @Override
      public SmtCreateSubscriptionResponse call() throws Exception {
        // The URL comes from the config's SMT subscribe endpoint at call time. The body is
        // marshalled to JSON with CompressPolicy.GZIP_IF_BETTER, and the application key from the
        // SDK config is sent as a header.
        return new Request(
          "SMT create",
          new BasicUrlBuilder(config.getSmtSubscribeEndpoint()).build()
        ).withBody(smtRequestTO, smtRequestTORequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
          .withHeaders(
            Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey())
          )
          .doPost(new RequestHandler<SmtCreateSubscriptionResponse>() {
            // Both onError and onSuccess delegate here, so an HTTP error reply is still parsed for
            // its status. A body that does not parse, or that has no status, yields
            // ERROR_PARSING_RESPONSE with a fixed message.
            private SmtCreateSubscriptionResponse handleResponse(Response response) {
              SmtSubscriptionResponseTO smtSubscriptionResponseTO = response.body().asCustom(smtSubscriptionResponseTOResponseBodyUnmarshaller);
              if (smtSubscriptionResponseTO != null && smtSubscriptionResponseTO.getStatus() != null) {
                KLog.i(this, TAG, "Response from create smt subscription: " + smtSubscriptionResponseTO.toString());
                return buildFromResponseTO(smtSubscriptionResponseTO);
              } else {
                KLog.e(this, TAG, "Could not parse response from create smt subscription operation");
                return new SmtCreateSubscriptionResponse().withStatus(SmtCreateSubscriptionStatus.ERROR_PARSING_RESPONSE).withMessage("Could not parse response");
              }

            }

            @Override
            public SmtCreateSubscriptionResponse onError(Response response) {
              return handleResponse(response);
            }

            @Override
            public SmtCreateSubscriptionResponse onSuccess(Response response) {
              return handleResponse(response);
            }

            @Override
            public SmtCreateSubscriptionResponse getDefaultReturnValue() {
              // This fallback carries status UNKNOWN, which the run method reports through
              // onError.
              return new SmtCreateSubscriptionResponse().withStatus(SmtCreateSubscriptionStatus.UNKNOWN).withMessage("Default error message");
            }
          });
      }
    });

    if (subscriptionResponse == null) {
      throw new NetworkUnavailableException();
    }

    return subscriptionResponse;
  }

  /**
   * This mirrors performCreateSmtRequest, using the SMT cancel endpoint, the cancel response type
   * and the cancel status mapping.
   */
  private SmtCancelSubscriptionResponse performSmtCancelRequest(final SmtRequestTO smtRequestTO) throws NetworkUnavailableException {
    SmtCancelSubscriptionResponse subscriptionResponse = HttpRequestExecutor.postRequest("SMT cancel", context, null, new Callable<SmtCancelSubscriptionResponse>() {

      @Override
      public SmtCancelSubscriptionResponse call() throws Exception {
        return new Request(
          "SMT cancel",
          new BasicUrlBuilder(config.getSmtCancelEndpoint()).build()
        ).withBody(smtRequestTO, smtRequestTORequestBodyMarshaller, CompressPolicy.GZIP_IF_BETTER)
          .withHeaders(
            Headers.create().withApplicationKey(kiwiSDK.config().getApplicationKey())
          )
          .doPost(new RequestHandler<SmtCancelSubscriptionResponse>() {
            private SmtCancelSubscriptionResponse handleResponse(Response response) {
              // The same unmarshaller as for create is used; only the mapping to the cancel
              // response differs.
              SmtSubscriptionResponseTO smtSubscriptionResponseTO = response.body().asCustom(smtSubscriptionResponseTOResponseBodyUnmarshaller);
              if (smtSubscriptionResponseTO != null && smtSubscriptionResponseTO.getStatus() != null) {
                KLog.i(this, TAG, "Response from cancel smt subscription: " + smtSubscriptionResponseTO.toString());
                return buildCancelResponseFromResponseTO(smtSubscriptionResponseTO);
              } else {
                KLog.e(this, TAG, "Could not parse response from cancel smt subscription operation");
                return new SmtCancelSubscriptionResponse().withStatus(SmtCancelSubscriptionStatus.ERROR_PARSING_RESPONSE).withMessage("Could not parse response");
              }

            }

            @Override
            public SmtCancelSubscriptionResponse onError(Response response) {
              return handleResponse(response);
            }

            @Override
            public SmtCancelSubscriptionResponse onSuccess(Response response) {
              return handleResponse(response);
            }

            @Override
            public SmtCancelSubscriptionResponse getDefaultReturnValue() {
              // As for create, this fallback status is UNKNOWN and ends in onError.
              return new SmtCancelSubscriptionResponse().withStatus(SmtCancelSubscriptionStatus.UNKNOWN).withMessage("Default error message");
            }
          });
      }
    });

    if (subscriptionResponse == null) {
      throw new NetworkUnavailableException();
    }

    return subscriptionResponse;
  }


  /**
   * The server message is copied as is, and only the status goes through parseCreateStatus.
   */
  private SmtCreateSubscriptionResponse buildFromResponseTO(SmtSubscriptionResponseTO smtSubscriptionResponseTO) {
    return new SmtCreateSubscriptionResponse()
      .withMessage(smtSubscriptionResponseTO.getMessage())
      .withStatus(this.parseCreateStatus(smtSubscriptionResponseTO.getStatus()));
  }

  /**
   * Most statuses map to the create status of the same name. For example, SMT_ERROR becomes
   * SMT_ERROR, while KIWI_SYNCING_ERROR becomes UNEXPECTED_RESPONSE. A null status, or any value
   * not listed, returns UNKNOWN.
   */
  private SmtCreateSubscriptionStatus parseCreateStatus(SmtSubscriptionStatusTO status) {
    if (status != null) {
      switch (status) {
        case SUCCESS:
          return SmtCreateSubscriptionStatus.SUCCESS;
        case SMT_ERROR:
          return SmtCreateSubscriptionStatus.SMT_ERROR;
        case KIWI_REGISTERING_ERROR:
          return SmtCreateSubscriptionStatus.KIWI_REGISTERING_ERROR;
        case KIWI_SYNCING_ERROR:
          // A syncing error is reported to create listeners as UNEXPECTED_RESPONSE rather than
          // under its own name.
          return SmtCreateSubscriptionStatus.UNEXPECTED_RESPONSE;
        case SBS_MODIFY_SUBSCRIPTION_ERROR:
          return SmtCreateSubscriptionStatus.SBS_MODIFY_SUBSCRIPTION_ERROR;
        case SBS_INVALID_SUBSCRIPTION_ERROR:
          return SmtCreateSubscriptionStatus.SBS_INVALID_SUBSCRIPTION_ERROR;
        case INVALID_PARAMETERS_ERROR:
          return SmtCreateSubscriptionStatus.INVALID_PARAMETERS_ERROR;
        case UNSUPPORTED_CARRIER_ERROR:
          return SmtCreateSubscriptionStatus.UNSUPPORTED_CARRIER_ERROR;
        case INVALID_CONFIGURATION_ERROR:
          return SmtCreateSubscriptionStatus.INVALID_CONFIGURATION_ERROR;
        case UNKNOWN_KIWI_ERROR:
          return SmtCreateSubscriptionStatus.UNKNOWN_KIWI_ERROR;
        case NETWORK_ERROR:
          return SmtCreateSubscriptionStatus.NETWORK_ERROR;
        // Any transfer status without a case here falls through to the UNKNOWN return below.
        default:
          break;
      }
    }

    return SmtCreateSubscriptionStatus.UNKNOWN;
  }

  /**
   * The server message is copied unchanged, and the status goes through parseCancelStatus.
   */
  private SmtCancelSubscriptionResponse buildCancelResponseFromResponseTO(SmtSubscriptionResponseTO smtSubscriptionResponseTO) {
    return new SmtCancelSubscriptionResponse()
      .withMessage(smtSubscriptionResponseTO.getMessage())
      .withStatus(this.parseCancelStatus(smtSubscriptionResponseTO.getStatus()));
  }

  /**
   * This mapping differs from parseCreateStatus. Here KIWI_REGISTERING_ERROR,
   * SBS_MODIFY_SUBSCRIPTION_ERROR and SBS_INVALID_SUBSCRIPTION_ERROR all become
   * UNEXPECTED_RESPONSE, while KIWI_SYNCING_ERROR keeps its name. A null status, or any value not
   * listed, returns UNKNOWN.
   */
  private SmtCancelSubscriptionStatus parseCancelStatus(SmtSubscriptionStatusTO status) {
    if (status != null) {
      switch (status) {
        case SUCCESS:
          return SmtCancelSubscriptionStatus.SUCCESS;
        case SMT_ERROR:
          return SmtCancelSubscriptionStatus.SMT_ERROR;
        case KIWI_REGISTERING_ERROR:
          return SmtCancelSubscriptionStatus.UNEXPECTED_RESPONSE;
        case KIWI_SYNCING_ERROR:
          return SmtCancelSubscriptionStatus.KIWI_SYNCING_ERROR;
        case SBS_MODIFY_SUBSCRIPTION_ERROR:
          return SmtCancelSubscriptionStatus.UNEXPECTED_RESPONSE;
        case SBS_INVALID_SUBSCRIPTION_ERROR:
          return SmtCancelSubscriptionStatus.UNEXPECTED_RESPONSE;
        case INVALID_PARAMETERS_ERROR:
          return SmtCancelSubscriptionStatus.INVALID_PARAMETERS_ERROR;
        case UNSUPPORTED_CARRIER_ERROR:
          return SmtCancelSubscriptionStatus.UNSUPPORTED_CARRIER_ERROR;
        case INVALID_CONFIGURATION_ERROR:
          return SmtCancelSubscriptionStatus.INVALID_CONFIGURATION_ERROR;
        case UNKNOWN_KIWI_ERROR:
          return SmtCancelSubscriptionStatus.UNKNOWN_KIWI_ERROR;
        case NETWORK_ERROR:
          return SmtCancelSubscriptionStatus.NETWORK_ERROR;
        default:
          break;
      }
    }

    return SmtCancelSubscriptionStatus.UNKNOWN;
  }

  /**
   * Public, and called at the start of each operation, so each request gets a fresh timestamp and
   * the current user info.
   */
  public SmtRequestTO initSmtRequestTo() {
    SmtRequestTO smtRequestTO = new SmtRequestTO();
    // The local time is sent in whole seconds, truncated by integer division; for example, 12,345
    // ms becomes 12.
    smtRequestTO.setRequesterLocalTime(System.currentTimeMillis() / 1000L);

    UserInfo userInfo = KiwiUserInfoHelper.retrieveUserInfo(kiwiSDK);
    // When no user info is available, the app install id and user id stay unset and the request is
    // still sent.
    if (userInfo != null) {
      smtRequestTO.setAppInstallId(userInfo.getAppInstallId());
      smtRequestTO.setUserId(userInfo.getUserId());
    }

    return smtRequestTO;
  }
}
