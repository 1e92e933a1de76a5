/*
 * Carries the fields of a purchase request, filled through chained with-methods that each set one
 * field and return this object. The requester's local time is stamped at construction from
 * TimeSource.now(). The class is Serializable with a fixed serialVersionUID, and a getter exposes
 * each field. The currency, expiry and price getters always return null.
 */
package app.kiwi;

import util.TimeSource;

import com.drabeza.kiwi.sdk.media.model.MediaInfo;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;


@KeepGettersSetters
public class PurchaseRequest implements Serializable {
	/**
	 * A fixed value keeps Java serialization from computing one from the class shape.
	 */
	private static final long serialVersionUID = 4006201275444045745L;

	private Long requesterLocalTime;
    private Integer subscriptionType;
    private MediaInfo sessionMediaInfo;
    private String userId;
    private String appInstallId;
    private String sku;
    private String externalTransactionId;
    private String receiptData;

    public PurchaseRequest() {
        super();
        // Set only here and never changed afterwards, so it records when the object was created.
        requesterLocalTime = TimeSource.now();
    }

    /**
     * Each with-method returns this, so new PurchaseRequest().withSku(s).withUserId(u) sets both
     * fields on the same object.
     */
    public PurchaseRequest withSessionMediaInfo(MediaInfo mediaInfo) {
        this.sessionMediaInfo = mediaInfo;
        return this;
    }

    public PurchaseRequest withSubscriptionType(Integer subType) {
        this.subscriptionType = subType;
        return this;
    }

    public PurchaseRequest withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public PurchaseRequest withAppInstallId(String appInstallId) {
        this.appInstallId = appInstallId;
        return this;
    }

    public PurchaseRequest withSku(String sku) {
        this.sku = sku;
        return this;
    }

    public PurchaseRequest withExternalTransactionId(String externalTransactionId) {
        this.externalTransactionId = externalTransactionId;
        return this;
    }

    public PurchaseRequest withReceiptData(String receiptData) {
        this.receiptData = receiptData;
        return this;
    }

    public String getAppInstallId() {
        return appInstallId;
    }


    public String getExternalTransactionId() {
        return externalTransactionId;
    }


    public String getReceiptData() {
        return receiptData;
    }

    public Long getRequesterLocalTime() {
        return requesterLocalTime;
    }

    public MediaInfo getSessionMediaInfo() {
        return sessionMediaInfo;
    }

    public String getSku() {
        return sku;
    }

    public Integer getSubscriptionType() {
        return subscriptionType;
    }

    public String getUserId() {
        return userId;
    }

	public String getCurrencyCode() {
		return null;
	}

	public Long getExpiresAt() {
		return null;
	}

	public String getPrice() {
		return null;
	}

	/**
	 * subscriptionType is the only field that also has a plain setter, so withSubscriptionType or
	 * this method can change it.
	 */
	public void setSubscriptionType(Integer subscriptionType) {
		this.subscriptionType = subscriptionType;
	}
}
