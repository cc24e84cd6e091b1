package by.sylarel.domain.tracking.status

/**
 * code holds the wire value and can differ from the name, as deliveredForcibly shows.
 */
enum class TrackingStatus(val code: String) {
    pending("pending"),//Pending
    notfound("notfound"),//Not Found
    transit("transit"),//In Transit
    pickup("pickup"),//Pick up
    delivered("delivered"),//Delivered
    deliveredForcibly("delivered_forcibly"),//Delivered Forcibly
    expired("expired"),//Return Labels, bulk shipments , can not track Delivered.
    undelivered("undelivered"),//Undelivered
    exception("exception")//Exception
}
