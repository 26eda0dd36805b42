// Stand-in for a class the shrinker merged in the Play Billing Library (Google Maven only): a holder of two values,
// the product details params builder (z the product, A the offer token) and the client's receiver holder
// (z the context, A the receiver).
package j8

class b_2 {
    var z: Any? = null
    var A: Any? = null
}
