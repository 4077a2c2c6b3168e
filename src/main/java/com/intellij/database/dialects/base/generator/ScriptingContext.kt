/*
 * Defines a constant for an unsupported capability and the buffer that generated script text
 * accumulates in.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

val UNSUPPORTED = VersionedCapability(false)

class ScriptingContext {
  val script = StringBuilder()
}
