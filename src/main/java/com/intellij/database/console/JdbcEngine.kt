/*
 * Runs one query text on the session's JDBC connection and notifies every session auditor before
 * and after it. An SQLException is not rethrown; it goes to the request owner's history log as an
 * error.
 */
package com.intellij.database.console

import com.intellij.database.console.session.DatabaseSession
import com.intellij.database.datagrid.DataRequest

import java.sql.SQLException

class JdbcEngine(private val session: DatabaseSession) {
  val currentConnection = session.connection

  fun process(request: DataRequest) {
    val context = DataRequest.Context(this, request)
    session.messageBus.auditors.forEach { it.requestStarted(context) }
    try {
      currentConnection.remoteConnection.createStatement().use { it.execute(request.query) }
    }
    catch (e: SQLException) {
      context.reportException(e, null)
    }
    // Reached after success or a reported SQLException, so auditors see both start and finish in
    // those cases; any other exception leaves before this line.
    session.messageBus.auditors.forEach { it.requestFinished(context) }
  }
}
