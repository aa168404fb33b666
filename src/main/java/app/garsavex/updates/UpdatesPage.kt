package app.garsavex.updates

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.garsavex.HostServices
import app.garsavex.LoadedPage
import app.garsavex.PageFailure
import app.garsavex.PageHost
import app.garsavex.GarsaVexHost
import app.garsavex.GarsaVexPage

/**
 * Runs the named module from the bundle that [updates] resolves as current for
 * the module's package. [services], [propsJson], [modifier] and [onHost] pass
 * through to [GarsaVexPage].
 *
 * An E2 or E6 failure from a bundle other than the embedded one is rolled back
 * through [Updates.rollBack], after which the page switches to the embedded
 * bundle. Every other failure shows [error].
 */
@Composable
public fun UpdatesPage(
  updates: Updates,
  name: String,
  host: GarsaVexHost,
  services: HostServices? = HostServices.default,
  propsJson: String? = "{}",
  modifier: Modifier = Modifier,
  error: @Composable (PageFailure) -> Unit = { failure -> DefaultErrorBody(failure) },
  onHost: (PageHost) -> Unit = {},
) {
  // Text before the first '/', or the whole name when it has none.
  val pkg = name.substringBefore('/')
  // Resolved again whenever `updates` or `name` change; a rollback replaces it
  // with the embedded bundle.
  val bundleState =
    remember(updates, name) { mutableStateOf(updates.current(pkg)) }
  val bundle = bundleState.value
  // Stays null, rendering nothing, until page() returns; a new bundle or name reloads it.
  val page by
    produceState<LoadedPage?>(initialValue = null, key1 = bundle, key2 = name) {
      value = bundleState.value.page(name)
    }
  page?.let { loaded ->
    GarsaVexPage(
      runtime = loaded.runtime,
      module = loaded.module,
      host = host,
      services = services,
      propsJson = propsJson,
      modifier = modifier,
      sourceMaps = loaded.sourceMaps,
      error = { failure ->
        // Only E2/E6 from a non-embedded bundle are rolled back.
        if (
          (failure.kind == "E2" || failure.kind == "E6") &&
            loaded.bundle != updates.embedded(pkg)
        ) {
          // Keyed on the failure so the rollback starts once per failure, not on every
          // recomposition; no error body is shown meanwhile.
          LaunchedEffect(failure) {
            updates.rollBack(
              pkg,
              loaded.bundle,
              loaded.module.name,
              failure,
            )
            // Set only after rollBack returns; the new bundle key restarts produceState, which
            // loads the page from the embedded bundle.
            bundleState.value = updates.embedded(pkg)
          }
        } else {
          error(failure)
        }
      },
      onHost = onHost,
    )
  }
}

@Composable
private fun DefaultErrorBody(failure: PageFailure) {
  BasicText("${failure.kind}: ${failure.message}")
}
