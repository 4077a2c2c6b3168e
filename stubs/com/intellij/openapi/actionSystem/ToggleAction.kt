// Stand-in for the host IDE's action system.
package com.intellij.openapi.actionSystem

class Presentation(var isEnabledAndVisible: Boolean = true)

class AnActionEvent(vararg data: Any) {
  private val dataContext = data
  val presentation = Presentation()

  /**
   * Looks data up by class among the constructor arguments, unlike the platform, which looks it up
   * by DataKey.
   */
  fun <T> getData(type: Class<T>) = dataContext.filterIsInstance(type).firstOrNull()
}

abstract class ToggleAction {
  abstract fun isSelected(e: AnActionEvent): Boolean

  abstract fun setSelected(e: AnActionEvent, state: Boolean)

  open fun update(e: AnActionEvent) {
  }

  fun actionPerformed(e: AnActionEvent) = setSelected(e, !isSelected(e))
}
