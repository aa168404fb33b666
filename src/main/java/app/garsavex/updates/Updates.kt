package app.garsavex.updates

import app.garsavex.Bundle
import app.garsavex.PageFailure

public class Updates(
  private val embedded: Map<String, Bundle>,
  private val current: MutableMap<String, Bundle>,
) {
  public fun current(pkg: String): Bundle = current[pkg] ?: embedded(pkg)

  public fun embedded(pkg: String): Bundle = embedded.getValue(pkg)

  /** Drops [bundle] as the current one of [pkg], only while it still is. */
  public fun rollBack(pkg: String, bundle: Bundle, module: String, failure: PageFailure) {
    current.remove(pkg, bundle)
  }
}
