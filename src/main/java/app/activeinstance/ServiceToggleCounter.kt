/*
 * Counts service toggles by reading the stored ServiceToggledCount, adding one and writing it back
 * in the caller's transaction. The new count is returned.
 */
package app.activeinstance

import app.db.Transaction

class ServiceToggleCounter(private val intRepo: ScreenFilterRepo<Int, ScreenFilterPrefKeys.ScreenFilterPrefKey>) {
  private val statKey: ScreenFilterPrefKeys.ScreenFilterPrefKey
    get() = ScreenFilterPrefKeys.ScreenFilterPrefKey.ServiceToggledCount

  suspend fun countToggle(scope: Transaction): Int {
    val count = readCount() + 1
    intRepo.writeValue(scope, statKey, count)
    return count
  }

  private suspend fun readCount(): Int {
    return intRepo.readValue(statKey)
  }
}
