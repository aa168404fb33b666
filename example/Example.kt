// Shows a downloaded bundle's E2 failure rolled back to the embedded cart page.
package app.garsavex.updates

import androidx.compose.ui.window.singleWindowApplication
import app.garsavex.Bundle
import app.garsavex.GarsaVexHost
import app.garsavex.Module
import app.garsavex.PageFailure

fun main() {
  val embedded = Bundle(Module("shop/cart") { "Cart of the embedded bundle, props $it" })
  val downloaded = Bundle(Module("shop/cart") { throw PageFailure("E2", "broken") })
  val updates = Updates(mapOf("shop" to embedded), mutableMapOf("shop" to downloaded))
  singleWindowApplication(title = "UpdatesPage") {
    UpdatesPage(updates, "shop/cart", GarsaVexHost())
  }
}
