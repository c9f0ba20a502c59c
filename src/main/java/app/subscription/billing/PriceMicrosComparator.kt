/*
 * Orders SKU items by ascending price in micros, so a sort with it puts the cheapest first.
 */
package app.subscription.billing

import app.billing.SkuDetailsItem

internal class PriceMicrosComparator : Comparator<SkuDetailsItem> {
    override fun compare(a: SkuDetailsItem, b: SkuDetailsItem): Int =
        a.details.priceAmountMicros
            .compareTo(b.details.priceAmountMicros)
}
