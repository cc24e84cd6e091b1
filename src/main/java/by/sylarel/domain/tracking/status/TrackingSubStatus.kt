package by.sylarel.domain.tracking.status

/**
 * code is the wire value and may differ from the name. Names go into parcels, so renaming breaks
 * reading older ones.
 */
enum class TrackingSubStatus(val code: String) {
    notfound001("notfound001"),//Not Found
    notfound002("notfound002"),//Not Found
    transit001("transit001"),//In Transit
    transit002("transit002"),//Shipment Arriving Soon
    transit003("transit003"),//In transit - customs processing, the final delivery to be completed by another shipper, USPS/DHL/FEDEX
    transit004("transit004"),//In transit - Waiting for further information, tracking paused due to temporary customs storage, customs blockage
    transit005("transit005"),//Returned or Returning to Sender
    deliveredForcibly("delivered_forcibly"),//Delivered Forcibly
    delivered001("delivered001"),//Received
    delivered002("delivered002"),//Received by someone
    delivered003("delivered003"),//Pick Up
    delivered004("delivered004"),//Return Receipt
    exception004("exception004"),//Waiting for delivery by postal service/Awaiting Distribution
    exception005("exception005"),//Returned to Sender
    exception006("exception006"),//Return refused
    exception007("exception007"),//Inaccuracy
    exception008("exception008"),//Incorrect Address
    exception009("exception009"),//Unsuccessful/Failed Attempt
    /**
     * Numbering jumps from 009 to 0010; the code keeps that form, so lookups must match it
     * exactly.
     */
    exception0010("exception0010"),//Awaiting Customer Pick Up
    exception0011("exception0011")//Customs Clearance
}
