/*
 * Newsletter service whose subscribe call performs no subscription. It only passes the operation
 * name to the inherited logNotInitialized.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiNewsletterManagement;

public class NewsletterManagementService extends EventDispatcher implements KiwiNewsletterManagement {

	public NewsletterManagementService() {
		super("NewsletterManagement"); //$NON-NLS-1$
	}

	@Override
	public void subscribe(String newsletterName) {
		logNotInitialized("subscribe");
	}
}
