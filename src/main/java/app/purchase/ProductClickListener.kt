/*
 * Starts a purchase of the product at its index through the controller when the view is clicked.
 */
package app.purchase

import android.view.View

class ProductClickListener(val controller: PurchaseActivity, val index: Int, which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        controller.purchaseProduct(index)
    }
}
