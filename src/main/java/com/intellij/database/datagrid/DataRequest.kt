/*
 * A request pairs an owner with query text. Its Context reports exceptions as errors to the
 * owner's history log, using the exception's text when no message is given. Auditor callbacks
 * default to doing nothing.
 */
package com.intellij.database.datagrid

import com.intellij.database.console.session.DatabaseLogViewService

class DataRequest(val owner: Any, val query: String) {
  class Context(val producer: Any, val request: DataRequest) {
    fun reportException(e: Exception, message: String?) {
      DatabaseLogViewService.getViewIfAny(request.owner)?.historyLogger?.error(this, message ?: e.toString())
    }
  }
}

interface DataAuditor {
  fun requestStarted(context: DataRequest.Context) {
  }

  fun requestFinished(context: DataRequest.Context) {
  }

  open class Adapter : DataAuditor
}
