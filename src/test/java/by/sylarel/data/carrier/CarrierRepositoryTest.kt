package by.sylarel.data.carrier

import by.sylarel.data.DataRepository
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.tracking.entity.CarrierEntity
import by.sylarel.package_tracker.AppTest
import by.sylarel.data.tracking.remote.CarrierRemote
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test

class CarrierRepositoryTest : AppTest() {

    private fun fetch(number: String?) = (call { DataRepository.carrier.fetch(number) } as DataResult.Success).data

    private fun List<CarrierEntity>.suggested() = filter { it.isSuggested }.map { it.name }

    /** The server's part: changes carrier documents. */
    private fun server(change: (CollectionReference) -> Task<Void>) = call { change(FirebaseFirestore.getInstance().collection("carriers")).await() }


    @Test
    fun suggestedFirstCaseInsensitiveAndCached() {
        idle()
        val all = fetch(null)
        assertEquals(all.map { it.name }.sorted(), all.map { it.name })
        assertEquals(emptyList<String>(), all.suggested())

        // Detection now answers "BELPOST" while the loaded carriers keep "belpost"; a new carrier is not loaded again.
        server { it.document("belpost").update(mapOf("code" to "BELPOST")) }
        server { it.document("gls").set(CarrierRemote(id = "gls", code = "gls", name = "GLS", type = "express")) }
        val belpost = fetch("RR123456789BY")
        assertEquals(listOf("Belpost") + all.map { it.name }.minus("Belpost"), belpost.map { it.name })
        assertEquals(listOf("Belpost"), belpost.suggested())

        // A number's detected code is kept, though detection would now answer another post.
        server { it.document("belpost").update(mapOf("country" to "XX")) }
        assertEquals(listOf("Belpost"), fetch("RR123456789BY").suggested())
        assertEquals(listOf("USPS"), fetch("RR987654321BY").suggested())
    }
}
