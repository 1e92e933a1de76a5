/*
 * Immutable pair of subscription and pricing, built through Builder, which always leaves pricing
 * null and blanks the subscription when its status reports invalid.
 */
package app.kiwi;

public final class SubscriptionResult {

    public static class Builder {

        final long timestamp;
        final Subscription subscription;
        private int state = -1;

        public Builder(final long timestamp, final Subscription subscription,
                       final Pricing subscriptionStakeholderResult) {
            this.timestamp = timestamp;
            this.subscription = subscription;
        }

        public SubscriptionResult build() {
            final SubscriptionResult ret = new SubscriptionResult(this.subscription,
                    null);
            // A null subscription passes through unchanged; a non-null one needs a non-null
            // status, since getStatus() is dereferenced here.
            if (this.subscription != null && this.subscription.getStatus().isInvalid()) {
                return new SubscriptionResult(null, null);
            }
            return ret;
        }
    }

    public final Subscription subscription;

    public final Pricing pricing;

    SubscriptionResult(final Subscription subscription,
                       final Pricing pricing) {
        this.subscription = subscription;
        this.pricing = pricing;
    }
}
