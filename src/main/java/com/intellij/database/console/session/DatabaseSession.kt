/*
 * Opens one JDBC connection from the data source URL at construction and closes it when the
 * session is disposed. The session also holds the auditors that JdbcEngine notifies around each
 * query. A session is found among an action event's data. Log output goes to standard output,
 * prefixed with the owner's string form.
 */
package com.intellij.database.console.session

import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.datagrid.DataAuditor
import com.intellij.database.datagrid.DataRequest.Context
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase

import java.sql.DriverManager

class DatabaseSession(val target: LocalDataSource) : UserDataHolderBase(), Disposable {
  val connection = DatabaseConnection(DriverManager.getConnection(target.url))
  val messageBus = MessageBus()

  override fun toString() = target.url

  override fun dispose() = connection.remoteConnection.close()

  class MessageBus {
    val auditors = mutableListOf<DataAuditor>()

    fun addAuditor(auditor: DataAuditor) {
      auditors.add(auditor)
      if (auditor is Disposable) {
        // The removal is registered as a child of the auditor, so Disposer.dispose(auditor) first
        // takes it out of the list.
        Disposer.register(auditor) { auditors.remove(auditor) }
      }
    }
  }
}

object DatabaseSessionManager {
  fun findSession(e: AnActionEvent) = e.getData(DatabaseSession::class.java)
}

object DatabaseLogViewService {
  /**
   * Builds a new view and logger on every call and never returns null, so callers' null checks
   * always pass.
   */
  fun getViewIfAny(owner: Any): DatabaseLogView? = DatabaseLogView(HistoryLogger(owner))
}

class DatabaseLogView(val historyLogger: HistoryLogger)

class HistoryLogger(private val owner: Any) {
  fun warn(context: Context, message: String) = println("[$owner] WARN $message")

  fun error(context: Context, message: String) = println("[$owner] ERROR $message")
}
