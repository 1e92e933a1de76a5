/*
 * Lists the outcomes of linking a subscription to an account, each holding a numeric id from 0 to
 * 7 that getId returns.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

@KeepGettersSetters
public enum SubscriptionLinkResult { 
	SUCCESS(0),
	ERROR_INVALID_TOKEN(1),
	ERROR_SUBSCRIPTION_NOT_FOUND(2),
	ERROR_USER_NOT_AUTHORIZED_TO_SUBSCRIPTION(3),
	ERROR_SUBSCRIPTION_LINKED_TO_OTHER_ACCOUNT(4),
	SUCCESS_SUBSCRIPTION_ALREADY_LINKED(5),
	ERROR_LINK_BLOCKED_BY_LIMIT(6),
    ERROR_FAILED_TO_LINK(7);

	private Integer id;
	
	SubscriptionLinkResult(Integer id) {
		this.id = id;
	}
	
	public Integer getId() {
		return id;
	}
}
