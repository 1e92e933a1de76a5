/*
 * Immutable request carrying an msisdn, an app install id, a user id and a sku, copied once from a
 * Builder; every request shares the single static marshaller.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepClassMemberNames
@KeepGettersSetters
public final class SkuPurchaseRequest {
    public static final JsonBodyMarshaller<SkuPurchaseRequest> marshaller = new JsonBodyMarshaller<>();
    private final String msisdn;
    private final String appInstallId;
    private final String userId;
    private final String sku;

    /**
     * Package-private, so only same-package code can turn a Builder into a request; fields left
     * unset on the Builder arrive here as null.
     */
    SkuPurchaseRequest(Builder builder) {
        this.msisdn = builder.msisdn;
        this.appInstallId = builder.appInstallId;
        this.userId = builder.userId;
        this.sku = builder.sku;
    }

    public String getAppInstallId() {
        return this.appInstallId;
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public String getSku() {
        return this.sku;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Collects the four values through chainable with* calls; all start out null, and each call
     * overwrites any earlier value.
     */
    public static final class Builder {
        private String msisdn = null;
        private String appInstallId = null;
        private String userId;
        private String sku = null;

        public Builder withMsisdn(String msisdn2) {
            this.msisdn = msisdn2;
            return this;
        }

        public Builder withAppInstallId(String appInstallId2) {
            this.appInstallId = appInstallId2;
            return this;
        }

        public Builder withUserId(String userId2) {
            this.userId = userId2;
            return this;
        }

        public Builder withSku(String sku2) {
            this.sku = sku2;
            return this;
        }
    }
}
