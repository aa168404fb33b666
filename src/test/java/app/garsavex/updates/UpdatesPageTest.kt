/*
 * Composes one UpdatesPage for each of four page names and checks the visible text: the downloaded
 * cart's E2 failure is expected to give way to the embedded cart, while the E3 and E6 failures are
 * expected to show as kind and message.
 */
package app.garsavex.updates

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.garsavex.Bundle
import app.garsavex.GarsaVexHost
import app.garsavex.Module
import app.garsavex.PageFailure
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test

class UpdatesPageTest {
  @get:Rule val rule = createComposeRule()

  private fun fails(name: String, kind: String) = Module(name) { throw PageFailure(kind, "bad") }

  @Test
  fun showsCurrentRollsBackAndShowsErrors() {
    val embedded = Bundle(Module("shop/cart") { "cart v1" })
    val home = Module("shop/home") { "home v2 $it" }
    val downloaded = Bundle(fails("shop/cart", "E2"), home, fails("shop/list", "E3"))
    val news = Bundle(fails("news", "E6"))
    val updates =
      Updates(mapOf("shop" to embedded, "news" to news), mutableMapOf("shop" to downloaded))
    rule.setContent {
      for (name in listOf("shop/cart", "shop/home", "shop/list", "news")) {
        UpdatesPage(updates, name, GarsaVexHost())
      }
    }
    for (text in listOf("cart v1", "home v2 {}", "E3: bad", "E6: bad")) {
      rule.onNodeWithText(text).assertExists()
    }
    // This passes only if showing the cart rolled the downloaded bundle back, so that
    // current("shop") falls through to the embedded map.
    assertSame(embedded, updates.current("shop"))
  }
}
