/*
 * Enumerates subscription plans, each with a string id read through id().
 */
package subscription2

enum class SubscriptionPlan(private val id: String) {
    SUBSCRIPTION_PLAN_TEST("1");

    fun id(): String = id
}
