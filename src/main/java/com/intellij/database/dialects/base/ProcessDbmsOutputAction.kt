/*
 * Lets the user switch on capture of server-side DBMS_OUTPUT text for the current database
 * session. Switching it on attaches an auditor to the session's message bus and stores it in the
 * session's user data under DBMS_LISTENER. That stored value is what isSelected reads and what
 * switching off removes. Before each request the auditor enables the output buffer. After the
 * request it reads every buffered line with get_line into the session's log view and the
 * requesting file's view, then disables the buffer. Requests whose producer is not a JdbcEngine
 * with a current connection are skipped.
 */
package com.intellij.database.dialects.base

import com.intellij.database.Dbms
import com.intellij.database.console.JdbcEngine
import com.intellij.database.console.client.DatabaseSessionClientWithFile
import com.intellij.database.console.session.DatabaseLogViewService
import com.intellij.database.console.session.DatabaseSession
import com.intellij.database.console.session.DatabaseSessionManager
import com.intellij.database.dataSource.DatabaseConnection
import com.intellij.database.dataSource.connection.statements.Configuration
import com.intellij.database.dataSource.connection.statements.SmartStatements
import com.intellij.database.dataSource.connection.statements.SmartStatements.Source.SYSTEM
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode.GENERIC
import com.intellij.database.dataSource.connection.statements.StatementParameters
import com.intellij.database.datagrid.DataAuditor
import com.intellij.database.datagrid.DataRequest.Context
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key

import java.sql.SQLException
import java.sql.Types

class ProcessDbmsOutputAction : ToggleAction() {

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    getSessionIfSupported(e)?.let { session ->
      if (state) {
        val listener = MyDataAuditor(session)
        // Tying the listener to the session means it is disposed along with the session.
        Disposer.register(session, listener)
        session.messageBus.addAuditor(listener)
        // This stored instance is the toggle's only state: isSelected reports on while it is
        // present, and setSelected(false) finds it here.
        session.putUserData(DBMS_LISTENER, listener)
      }
      else {
        session.getUserData(DBMS_LISTENER)?.let { listener ->
          session.putUserData(DBMS_LISTENER, null)
          Disposer.dispose(listener)
        }
      }
    }
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    return getSessionIfSupported(e)?.getUserData(DBMS_LISTENER) != null
  }

  override fun update(e: AnActionEvent) {
    val session = getSessionIfSupported(e)
    // Unsupported or missing sessions hide and disable the action; super.update runs only when
    // there is a session whose toggle state can be read.
    e.presentation.isEnabledAndVisible = session != null
    if (session != null) {
      super.update(e)
    }
  }

  // Only Oracle and DB2 LUW sessions support DBMS_OUTPUT
  private fun getSessionIfSupported(e: AnActionEvent): DatabaseSession? {
    val session = DatabaseSessionManager.findSession(e) ?: return null
    val dbms = session.target.dbms
    return if (dbms.isOracle || dbms == Dbms.DB2_LUW) session else null
  }


  private class MyDataAuditor(private val session: DatabaseSession) : DataAuditor.Adapter(), Disposable {

    /**
     * This schema prefix qualifies the package calls. The empty fallback is never reached through
     * this action, because getSessionIfSupported passes on only Oracle and DB2 LUW sessions.
     */
    private val dbmsOutputPrefix = session.target.dbms.let { dbms ->
      when {
        dbms.isOracle -> "sys."
        dbms == Dbms.DB2_LUW -> "sysibmadm."
        else -> ""
      }
    }

    override fun requestStarted(context: Context) {
      val connection = context.connection ?: return
      // Enabling before the request runs means output the request produces is buffered, up to
      // BYTES_TO_LOAD bytes.
      execute(context, SmartStatements.poweredBy(connection), "{call ${dbmsOutputPrefix}dbms_output.enable($BYTES_TO_LOAD)}")
    }

    override fun requestFinished(context: Context) {
      val connection = context.connection ?: return
      val sql = "{call ${dbmsOutputPrefix}dbms_output.get_line(?, ?)}"
      // Parameter 1 receives the line text as VARCHAR and parameter 2 receives the status as
      // INTEGER.
      val data = StatementParameters().parameter(1, Types.VARCHAR).parameter(2, Types.INTEGER).asCallBasis(sql)
      val statements = SmartStatements.poweredBy(connection)
      try {
        statements.call(Configuration.sourced(SYSTEM)).reuse(data).use { call ->
          var status: Int
          // Each execution fetches one line, and the loop repeats while the status is 0. For
          // example, three buffered lines followed by status 1 take four executions. A non-String
          // value (such as null) is not logged, but its status still decides whether the loop
          // continues.
          do {
            status = call.noisy().execute(StatementParameters.empty, GENERIC).use {
              val line = it.getParameterValue(1)
              if (line is String) {
                DatabaseLogViewService.getViewIfAny(session)?.historyLogger?.warn(context, line)
                (context.request.owner as? DatabaseSessionClientWithFile)?.let {
                  DatabaseLogViewService.getViewIfAny(it)?.historyLogger?.warn(context, line)
                }
              }
              it.getParameterValue(2) as Int
            }
          }
          while (status == 0)
        }
      }
      catch (ignore: SQLException) {
      }
      catch (e: Exception) {
        context.reportException(e, null)
      }
      finally {
        // Running in finally disables the buffer even after a failed read, and the next request
        // enables it again.
        execute(context, statements, "{call ${dbmsOutputPrefix}dbms_output.disable()}")
      }
    }

    override fun dispose() {
    }

    private fun execute(context: Context, statements: SmartStatements, statement: String) {
      try {
        statements.simple(Configuration.sourced(SYSTEM)).barren().quiet().execute(statement)
      }
      catch (e: Exception) {
        context.reportException(e, null)
      }
    }
  }

  companion object {
    private val DBMS_LISTENER: Key<MyDataAuditor> = Key.create("DBMS_LISTENER")
    /**
     * 1024 * 1024 = 1,048,576 bytes, passed to dbms_output.enable.
     */
    private const val BYTES_TO_LOAD = 1024 * 1024

    /**
     * Evaluates to null when the request's producer is not a JdbcEngine, which makes both auditor
     * callbacks return early.
     */
    val Context.connection: DatabaseConnection?
      get() = (producer as? JdbcEngine)?.currentConnection
  }
}
