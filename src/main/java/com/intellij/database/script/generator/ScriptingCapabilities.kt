/*
 * Wraps one capability value of any type; UNSUPPORTED holds false.
 */
package com.intellij.database.script.generator

object ScriptingCapabilities {
  class VersionedCapability<T>(val value: T)
}
