package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

/**
 * Server answer to an account operation: the integration status it reports.
 */
@KeepGettersSetters
public class AccountOperationResult extends IntegrationStatusHolder {
}
