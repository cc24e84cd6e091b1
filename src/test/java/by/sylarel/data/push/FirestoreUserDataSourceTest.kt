package by.sylarel.data.push

import by.sylarel.data.push.data.FirestoreUserDataSource
import by.sylarel.data.push.remote.FcmTokenRemote
import by.sylarel.domain.auth.UserEntity
import by.sylarel.domain.base.DataResult
import by.sylarel.package_tracker.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class FirestoreUserDataSourceTest : AppTest() {

    @Test
    fun tokensMergeByTokenString() {
        val source = FirestoreUserDataSource()
        val user = UserEntity("u1", "Ann Lee", "ann@example.com", false)
        fun update(token: String, language: String) = call { source.updateToken(user, FcmTokenRemote(token, language)) }
        fun stored() = (call { source.getUser(user.uid) } as DataResult.Success).data!!

        update("a", "en-US")
        val created = stored()
        update("b", "de-DE")
        update("a", "fr-FR")
        val merged = stored()
        assertEquals(listOf("a" to "en-US", "b" to "de-DE"), merged.fcmTokens.map { it.token to it.languageCode })
        assertEquals(created.copy(lastLoginAt = merged.lastLoginAt, fcmTokens = merged.fcmTokens), merged)
        assertEquals(listOf("Ann Lee", "ann@example.com", "en-US"), listOf(merged.name, merged.email, merged.languageCode))
    }
}
