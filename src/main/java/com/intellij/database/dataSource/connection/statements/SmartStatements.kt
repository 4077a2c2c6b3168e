/*
 * Runs SQL through JDBC CallableStatements. execute prepares and runs text once. reuse prepares a
 * call, registers the OUT parameter types collected in StatementParameters, and returns a Call.
 * That Call's execute exposes values by index through Result. The configuration methods return
 * their receiver unchanged.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.DatabaseConnection

import java.sql.CallableStatement

enum class StandardExecutionMode { GENERIC }

object Configuration {
  fun sourced(source: SmartStatements.Source) = this
}

class StatementParameters {
  val outTypes = HashMap<Int, Int>()

  /**
   * Maps a parameter index to a java.sql.Types value; a repeated index keeps the last type given.
   */
  fun parameter(index: Int, sqlType: Int) = apply { outTypes[index] = sqlType }

  fun asCallBasis(sql: String) = sql to this

  companion object {
    val empty = StatementParameters()
  }
}

/** Prepares every statement as a call: the driver translates `{call ...}` for those alone. */
class SmartStatements(private val connection: DatabaseConnection) {
  enum class Source { SYSTEM }

  fun simple(configuration: Configuration) = this

  fun call(configuration: Configuration) = this

  fun barren() = this

  fun quiet() = this

  fun execute(sql: String) = connection.remoteConnection.prepareCall(sql).use { it.execute() }

  fun reuse(basis: Pair<String, StatementParameters>): Call {
    val statement = connection.remoteConnection.prepareCall(basis.first)
    // Each index-to-type entry becomes one OUT registration; the shared empty instance registers
    // none unless something was added to it.
    basis.second.outTypes.forEach(statement::registerOutParameter)
    return Call(statement)
  }

  class Call(private val statement: CallableStatement) : AutoCloseable {
    fun noisy() = this

    fun execute(parameters: StatementParameters, mode: StandardExecutionMode): Result {
      statement.execute()
      // Result reads straight from the open statement, so values must be fetched before this Call
      // is closed; closing the Result itself does nothing.
      return Result(statement::getObject)
    }

    override fun close() = statement.close()
  }

  fun interface Result : AutoCloseable {
    fun getParameterValue(index: Int): Any?

    override fun close() {
    }
  }

  companion object {
    fun poweredBy(connection: DatabaseConnection) = SmartStatements(connection)
  }
}
