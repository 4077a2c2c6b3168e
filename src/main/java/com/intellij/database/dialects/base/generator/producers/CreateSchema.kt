/*
 * Base for producers that write a schema's creation script into a shared ScriptingContext;
 * newCoding appends one generated statement followed by a semicolon and a newline.
 */
package com.intellij.database.dialects.base.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.script.generator.ScriptingCapabilities.VersionedCapability

abstract class CreateSchema<T>(val context: ScriptingContext, val element: T) {
  abstract fun produceCreate()

  abstract fun canComment(): VersionedCapability<Boolean>

  fun newCoding(coding: () -> String) {
    context.script.append(coding()).append(";\n")
  }
}
