// Stand-in for the host IDE's user data and disposer.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable

class Key<T>(val name: String) {
  companion object {
    fun <T> create(name: String) = Key<T>(name)
  }
}

open class UserDataHolderBase {
  private val userData = HashMap<Key<*>, Any?>()

  fun <T> getUserData(key: Key<T>) = userData[key] as T?

  fun <T> putUserData(key: Key<T>, value: T?) {
    userData[key] = value
  }
}

object Disposer {
  private val children = HashMap<Disposable, MutableList<Disposable>>()

  fun register(parent: Disposable, child: Disposable) {
    children.getOrPut(parent) { mutableListOf() }.add(child)
  }

  /** Disposes the children registered with [disposable] first. */
  fun dispose(disposable: Disposable) {
    children.remove(disposable)?.forEach(::dispose)
    disposable.dispose()
  }
}
