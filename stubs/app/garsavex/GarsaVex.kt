// A plain stand-in for the GarsaVex runtime, which can't be had: only what UpdatesPage calls.
package app.garsavex

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class PageFailure(val kind: String, message: String) : Exception(message)

class Module(val name: String, val body: (String?) -> String)

class Bundle(private vararg val modules: Module) {
  fun page(name: String) = LoadedPage(this, modules.first { it.name == name })
}

class LoadedPage(val bundle: Bundle, val module: Module) {
  val runtime: Any? = null
  val sourceMaps: Any? = null
}

object HostServices {
  val default = HostServices
}

class PageHost

class GarsaVexHost

@Composable
fun GarsaVexPage(
  runtime: Any?,
  module: Module,
  host: GarsaVexHost,
  services: HostServices?,
  propsJson: String?,
  modifier: Modifier,
  sourceMaps: Any?,
  error: @Composable (PageFailure) -> Unit,
  onHost: (PageHost) -> Unit,
) {
  val result: Any =
    remember(module, propsJson) {
      try { module.body(propsJson) } catch (failure: PageFailure) { failure }
    }
  if (result is PageFailure) error(result) else BasicText(result.toString(), modifier)
}
