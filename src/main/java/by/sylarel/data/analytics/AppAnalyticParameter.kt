/*
 * Bundle keys under which the Facebook and Firebase services send event parameters.
 */
package by.sylarel.data.analytics

object AppAnalyticParameter {

  const val NUMBER = "number"
  const val CARRIER_CODE = "carrier"
  const val USER_ID = "userId"
  const val CONTEXT = "context"

}
