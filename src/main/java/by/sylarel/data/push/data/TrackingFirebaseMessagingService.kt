/*
 * Sends each new FCM registration token from Firebase to the push repository.
 */
package by.sylarel.data.push.data

import by.sylarel.data.DataRepository
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.runBlocking

class TrackingFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(fcmToken: String) {
        super.onNewToken(fcmToken)

        // runBlocking holds this callback until the token update finishes.
        runBlocking { DataRepository.push.updateToken(fcmToken) }
    }
}
