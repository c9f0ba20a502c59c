/*
 * Lets the subscription state code call subscription.Event by the name SubscriptionEvent.
 */
package app.subscription.state

typealias SubscriptionEvent = subscription.Event
