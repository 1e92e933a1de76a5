/*
 * Result bean for linking a subscription to an account; it adds one SubscriptionLinkResult status
 * to what IntegrationStatusHolder carries.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public class LinkSubscriptionWithAccountOperationResult extends IntegrationStatusHolder {

    /**
     * This field is null until the setter is called, and the setter also accepts null.
     */
    private SubscriptionLinkResult linkSubscriptionWithAccountOperationStatus;

    public SubscriptionLinkResult getLinkSubscriptionWithAccountOperationStatus() {
        return linkSubscriptionWithAccountOperationStatus;
    }

    public void setLinkSubscriptionWithAccountOperationStatus(SubscriptionLinkResult linkSubscriptionWithAccountOperationStatus) {
        this.linkSubscriptionWithAccountOperationStatus = linkSubscriptionWithAccountOperationStatus;
    }

}
