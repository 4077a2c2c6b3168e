/*
 * Wraps a file name, which toString returns, so log lines prefixed with this owner show that name.
 */
package com.intellij.database.console.client

class DatabaseSessionClientWithFile(private val fileName: String) {
  override fun toString() = fileName
}
