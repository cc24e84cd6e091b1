/*
 * Checks the purchase text helpers against the products the repository returns, taken in weekly,
 * monthly, yearly order. The discount is computed over the whole list. The period texts need a
 * composition, so they are read inside setContent on a bare activity, with a rouble-priced monthly
 * copy added for a price that has spaces in it.
 */
package by.sylarel.package_tracker.ui.purchase

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.test.core.app.ActivityScenario
import by.sylarel.data.DataRepository
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.purchase.SubscriptionProductEntity
import by.sylarel.domain.purchase.SubscriptionSkuDetailsEntity
import by.sylarel.package_tracker.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class PurchaseExtensionTest : AppTest() {

    @Test
    fun discountAndPriceTexts() {
        idle()
        val products = (call { DataRepository.purchase.getProducts() } as DataResult.Success).data
        val (weekly, monthly, yearly) = products
        // 59.99 a year against 48 weeks at 2.99: 41% of it, so 59 off.
        assertEquals("59", getPurchaseLocalizedDiscount(products))

        val spaced = monthly.copy(skuDetails = SubscriptionSkuDetailsEntity(
            """{"productId":"m","type":"subs","price":"1 299,00 ₽","original_price":"1 299,00 ₽","price_amount_micros":1299000000,"subscriptionPeriod":"P1M"}"""))
        // The composition fills this, so it is read only after settle has let the composition run.
        var texts = listOf<String>()
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent {
                texts = listOf(PurchaseWeeklyLocalizedText(weekly)) +
                    listOf(weekly, monthly, yearly, spaced).map { product -> PurchaseLocalizedPeriod(product) }
            }
        }
        settle()
        // The rouble price comes out with its spaces removed.
        assertEquals(listOf("3 days free, then $2.99 / week", "$2.99 / week", "$7.99 / month", "$59.99 / year", "1299,00₽ / month"), texts)
    }
}
