/*
 * Pairs a DBMS kind with a JDBC URL, and wraps an open JDBC connection.
 */
package com.intellij.database.dataSource

import com.intellij.database.Dbms

import java.sql.Connection

class LocalDataSource(val dbms: Dbms, val url: String)

class DatabaseConnection(val remoteConnection: Connection)
