/*
 * Holds the server's reply to a credential-link request: the link operation status in its own
 * field, plus what the inherited integration status holder carries. The annotation keeps the
 * getters and setters from being stripped.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Server answer to linking a credential to the signed-in account.
 */
@KeepGettersSetters
public class LinkAccountResponseBody extends IntegrationStatusHolder {

    /**
     * This stays null until it is set, so a reply with no status reads as null.
     */
    private LinkAccountCredentialOperationStatus linkAccountCredentialOperationStatus;

    public LinkAccountCredentialOperationStatus getLinkAccountCredentialOperationStatus() {
        return linkAccountCredentialOperationStatus;
    }

    public void setLinkAccountCredentialOperationStatus(LinkAccountCredentialOperationStatus linkAccountCredentialOperationStatus) {
        this.linkAccountCredentialOperationStatus = linkAccountCredentialOperationStatus;
    }
}
