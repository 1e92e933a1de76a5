/*
 * Holds the result of identifying a user: a status and a user id, both settable, with a toString
 * that prints both.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.user.repository.userid.model.IdentifyUserResponseStatus;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class IdentifyUserResponse implements Serializable {
    private IdentifyUserResponseStatus status;
    private String userId;

    /**
     * The empty constructor leaves both fields null until the setters fill them; the two-argument
     * constructor below sets them at once.
     */
    public IdentifyUserResponse() {
    }

    public IdentifyUserResponseStatus getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setStatus(IdentifyUserResponseStatus status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Neither value is quoted, so a null id shows as userId=null.
     */
    @Override
    public String toString() {
        return "IdentifyUserResponse{" +
                "status=" + status +
                ", userId=" + userId +
                "}";
    }

    public IdentifyUserResponse(IdentifyUserResponseStatus status, String userId) {
        this.status = status;
        this.userId = userId;
    }
}
