// Stand-in for the Play Billing Library's AcknowledgePurchaseParams (Google Maven only): a the purchase token.
package a4

class z_2 {
    var a: String? = null
}
