/*
 * Immutable request carrying an msisdn, a pin code and a carrier id, sent as a JSON body through
 * the shared MARSHALLER. Instances are made inside the package from a filled Builder through the
 * package-private constructor.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
@KeepClassMemberNames
public class ValidatePincodeRequest {

    /**
     * One marshaller instance is shared by all requests of this type.
     */
    final public static JsonBodyMarshaller<ValidatePincodeRequest> MARSHALLER = new JsonBodyMarshaller<ValidatePincodeRequest>();
    private final Long msisdn;
    private final String pincode;
    private final Integer carrierId;

    public Integer getCarrierId() {
        return this.carrierId;
    }

    public Long getMsisdn() {
        return this.msisdn;
    }

    public String getPincode() {
        return this.pincode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ValidatePincodeRequestTO").append("{");
        sb.append("msisdn").append('=').append(this.msisdn);
        // An empty Builder gives "ValidatePincodeRequestTO{msisdn=null, pincode='null',
        // carrierId=null}".
        sb.append(", pincode").append('=').append('\'').append(this.pincode).append('\'');
        sb.append(", carrierId").append('=').append(this.carrierId);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Fields are copied at construction, so changing the Builder afterwards does not affect this
     * request.
     */
    ValidatePincodeRequest(Builder builder) {
        msisdn = builder.msisdn;
        pincode = builder.pincode;
        carrierId = builder.carrierId;
    }

    /**
     * Each setter returns the Builder for chaining, and fields left unset stay null.
     */
    public static final class Builder {
        private Long msisdn;
        private String pincode;
        private Integer carrierId;

        public Builder setCarrierId(Integer carrierId) {
            this.carrierId = carrierId;
            return this;
        }

        public Builder setMsisdn(Long msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public Builder setPincode(String pincode) {
            this.pincode = pincode;
            return this;
        }
    }

}
