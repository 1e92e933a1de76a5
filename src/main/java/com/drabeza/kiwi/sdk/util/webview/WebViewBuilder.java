package com.drabeza.kiwi.sdk.util.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabeza.kiwi.sdk.push.model.PushParameter;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import app.kiwi.ProcessHtmlCallback;
import org.codehaus.jackson.type.TypeReference;

@Keep
public class WebViewBuilder {

	public static final String URL_PUSH_PARAMETER = "url";

	private static final TypeReference<Map<String, String>> stringMapTypeRef = new TypeReference<Map<String, String>>() {
	};

	public Map<String, String> extractParametersFromIntent(Intent intent) {
		String parametersJson = intent.getStringExtra(PushParameter.JSON_EXTRA.getKeyName());
		if ((parametersJson != null) && (!parametersJson.isEmpty())) {
			Map<String, String> parameters = JsonUtils.readValue(parametersJson, stringMapTypeRef);
			return parameters;
		}
		return null;
	}

	public WebView loadLandingPageWebView(Context context, Intent intent, WebView webView, final ProcessHtmlCallback processHtmlCallback) {
		Map<String, String> parameters = extractParametersFromIntent(intent);
		if (parameters != null) {
			String url = parameters.get(URL_PUSH_PARAMETER);
			if (url != null && !url.isEmpty()) {
				try {
					url = URLDecoder.decode(url, "UTF-8");
					webView.setBackgroundColor(0x00000000);
					webView.getSettings().setJavaScriptEnabled(true);

					webView.addJavascriptInterface(new JavascriptBridge(processHtmlCallback), "Android");

					webView.setWebViewClient(new PaymentPageWebViewClient());

					webView.loadUrl(url);
					return webView;
				} catch (UnsupportedEncodingException e) {
					KLog.e(this, "KIWI_SDK", "Exception occurred on WebView creation: {0}", e.getMessage());
				}
			} else {
				KLog.e(this, "KIWI_SDK", "Cant create a WebView without url parameter that should have come inside the data_json (key={0})", URL_PUSH_PARAMETER);
			}
		} else {
			KLog.e(this, "KIWI_SDK", "Cant create a WebView without the parameters that should have come inside the intent (key={0})", PushParameter.JSON_EXTRA.getKeyName());
		}
		return null;
	}

	public void loadWebView(Context context, Intent intent, WebView webView) {
		Map<String, String> parameters = extractParametersFromIntent(intent);
		if (parameters != null) {
			String url = parameters.get(URL_PUSH_PARAMETER);
			if (url != null && !url.isEmpty()) {
				try {
					url = URLDecoder.decode(url, "UTF-8");
					webView.setBackgroundColor(0x00000000);
					webView.getSettings().setJavaScriptEnabled(true);

					webView.setWebViewClient(new SelfLoadingWebViewClient());

					webView.loadUrl(url);
				} catch (UnsupportedEncodingException e) {
					KLog.e(this, "KIWI_SDK", "Exception occurred on WebView creation: {0}", e.getMessage());
				}
			} else {
				KLog.e(this, "KIWI_SDK", "Cant create a WebView without url parameter that should have come inside the data_json (key={0})", URL_PUSH_PARAMETER);
			}
		} else {
			KLog.e(this, "KIWI_SDK", "Cant create a WebView without the parameters that should have come inside the intent (key={0})", PushParameter.JSON_EXTRA.getKeyName());
		}
	}

	class PaymentPageWebViewClient extends SelfLoadingWebViewClient {
		private PaymentPageWebViewClient() {
			super();
		}

		// Hands the page's form values to the "Android" JavaScript interface once loaded
		@Override
		public void onPageFinished(WebView webView, String url) {
			webView.loadUrl("javascript:"+"window.Android.processHTML(document.getElementById('id').value, document.getElementById('timeoutDate').value, document.getElementById('phone').value, document.getElementById('carrierId').value, document.getElementById('currency').value, document.getElementById('price').value, document.getElementById('applicationId').value);");
		}
	}

	class SelfLoadingWebViewClient extends WebViewClient {
		private SelfLoadingWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	class JavascriptBridge {
		private final ProcessHtmlCallback processHtmlCallback;

		public JavascriptBridge(ProcessHtmlCallback processHtmlCallback) {
			this.processHtmlCallback = processHtmlCallback;
		}

	}

}
