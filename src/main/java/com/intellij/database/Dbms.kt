/*
 * Lists the database kinds the code handles; isOracle is true only for ORACLE.
 */
package com.intellij.database

enum class Dbms {
  ORACLE, DB2_LUW, POSTGRES;

  val isOracle
    get() = this == ORACLE
}
