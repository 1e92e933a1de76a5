/*
 * Serves as a generic base for responses that hold a status and a message; the type parameter T
 * names the concrete subclass so the with-methods can return it for chaining.
 */
package com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import java.io.Serializable;

@Keep
@KeepClassMemberNames
public class BaseSbsResponse<T extends BaseSbsResponse>
        implements Serializable {

    /**
     * Protected, so subclasses can read and write these fields directly.
     */
    protected ResponseStatus status;
    protected String message;

    public String getMessage() {
        return message;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseSbsResponse{");
        sb.append("status=").append(status);
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * The unchecked cast returns this object as T; it only holds when T is the object's own class,
     * as in BillOnDemandResponse extends BaseSbsResponse<BillOnDemandResponse>.
     */
    public T withMessage(String message) {
        this.setMessage(message);
        return (T) this;
    }

    public T withStatus(ResponseStatus status) {
        this.setStatus(status);
        return (T) this;
    }
}
