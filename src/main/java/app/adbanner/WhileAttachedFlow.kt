/*
 * Turns a ComponentView's attach and detach callbacks into a Boolean flow that is true while
 * attaches outnumber detaches.
 */
package app.adbanner

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import app.logging.AndroidLoggerFactory

class WhileAttachedFlow : ComponentView.Component {

  /**
   * A count, not a flag: attach, attach, detach leaves 1, so the flow stays true.
   */
  private val attachCount = MutableStateFlow(0)

  /** Emits whether the composite is currently attached (attach count above zero). */
  val flow: Flow<Boolean> = attachCount.map { it > 0 }.distinctUntilChanged()

  override fun onAttach(composite: ComponentView) {
    logger.debug { "onAttachedToWindow()" }
    attachCount.value = attachCount.value + 1
  }

  override fun onDetach(composite: ComponentView) {
    logger.debug { "onDetachedFromWindow()" }
    // No floor at zero; an unmatched detach goes negative, which still maps to false.
    attachCount.value = attachCount.value - 1
  }

  private companion object {

    private val logger by lazy { AndroidLoggerFactory.forTag("WhileAttachedFlowComponent") }
  }
}
