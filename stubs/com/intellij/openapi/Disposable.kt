// Stand-in for the host IDE's Disposable.
package com.intellij.openapi

fun interface Disposable {
  fun dispose()
}
