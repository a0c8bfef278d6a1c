package navigation

/** Where the subscription promo leads. */
interface SubscriptionNavigator
