/*
 * Logs the received purchases list at info level and does nothing else.
 */
package settings.vm

import app.billing.PurchaseReceived
import logging.AppLog

class PurchasesResultCollector() {

    suspend operator fun invoke(purchases: PurchaseReceived) {
        AppLog.logger.info("purchases result: ${purchases.purchases}")
    }
}
