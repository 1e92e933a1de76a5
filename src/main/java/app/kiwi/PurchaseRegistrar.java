/*
 * Registers the purchases still pending on the device, as an AuthHandler whose validate result
 * reports whether nothing is left pending. initialize must run first, because it creates the
 * profile store, system information and pending-purchase store that validate reads. Each pending
 * purchase is sent in turn on the calling thread. Afterwards, only the purchases that were skipped
 * or that failed are saved back as pending.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseResponse;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PurchaseRegistrar implements AuthHandler {

    private Context context;
    private ProfileStorage userStore;
    private SystemInformation systemInfo;
    private UnregisteredItemStore pendingPurchases;

    @Override
    public boolean validate(Map<String, String> headers) {
        KLog.d(this, "KIWI_SDK", "Register Purchase starting...");
        // Any failure inside this block, including missing connectivity, is logged and ends at the
        // final return false instead of propagating.
        try {
            // If user is not installed, do not register. Later we will be called again.
            if (!userStore.isInstalled()) {
                KLog.d(this, "KIWI_SDK", "User is not installed yet! The registerAsync of purchase will be performed later!");
                return false;
            }

            // Stop here if there is no internet connectivity
            systemInfo.assertConnectivity();

            Set<UnregisteredPurchase> purchases = pendingPurchases.getUnregisteredPurchases();

            if (purchases.isEmpty()) {
                KLog.w(this, "KIWI_SDK", "No purchase was found to registerAsync! The syncBuffer handle will finish with success.");
                return true;
            }

            // Register each pending purchase, keeping the ones that were not registered.
            Set<UnregisteredPurchase> purchasesNotRegistered = new HashSet<>();

            for (UnregisteredPurchase purchase : purchases) {
                // Purchases flagged for subscription registration are not sent here and stay
                // pending unchanged; a null flag counts as false.
                if (purchase.getShouldRegisterSubscription() != null && purchase.getShouldRegisterSubscription()) {
                    purchasesNotRegistered.add(purchase);
                } else {
                    PurchaseCallback callback = new PurchaseCallback();
                    // run is called directly, so the callback is checked only after it returns;
                    // the callback starts as not succeeded, so a task that never calls back counts
                    // as a failure.
                    new RegisterPurchaseRunnable(context, purchase, callback).run();
                    if (!callback.isSucceeded()) {
                        purchasesNotRegistered.add(purchase);
                    }
                }
            }

            // Overwrites the stored pending set with only the skipped and failed purchases; an
            // exception thrown earlier leaves the stored set as it was.
            pendingPurchases.saveUnregisteredPurchases(purchasesNotRegistered);

            // Example: 5 pending with 2 kept logs 3 registered; skipped subscription-flagged
            // purchases are counted among those kept.
            KLog.d(this, "KIWI_SDK", "{0} purchases were registered successfully!", purchases.size() - purchasesNotRegistered.size());

            if (purchasesNotRegistered.isEmpty()) {
                KLog.d(this, "KIWI_SDK", "All purchases were registered successfully.");
                return true;
            } else {
                KLog.d(this, "KIWI_SDK", "{0}/{1} purchases were not registered successfully.", purchasesNotRegistered.size(), purchases.size());
            }
        } catch (NoConnectionException e) {
            KLog.d(this, "KIWI_SDK", "Device is not connected to the internet! Register purchase will be done later.");
        } catch (Exception e) {
            KLog.e(this, "KIWI_SDK", "Error trying send private settings to remote!", e);
        }

        return false;
    }

    @Override
    public void initialize(Context context) {
        this.context = context;
        userStore = ProfileStorage.getInstance(context);
        systemInfo = new SystemInformation(context);
        pendingPurchases = new UnregisteredItemStore(context);
    }

    /**
     * Records the result of one registration; succeeded holds whichever outcome was reported last
     * and starts as false.
     */
    class PurchaseCallback implements PurchaseRegisterListener {
        private boolean succeeded;

        @Override
        public void onFailure(RegisterPurchaseResponse response) {
            succeeded = false;
        }

        @Override
        public void onSuccess(RegisterPurchaseResponse purchase) {
            succeeded = true;
        }

        public boolean isSucceeded() {
            return succeeded;
        }

    }

}
