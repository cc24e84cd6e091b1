/*
 * Declares a suspend configure step and a suspend Boolean query, shouldRateApp.
 */
package by.sylarel.domain.rate

interface RateInteractor {
    suspend fun configure()
    suspend fun shouldRateApp(): Boolean
}
