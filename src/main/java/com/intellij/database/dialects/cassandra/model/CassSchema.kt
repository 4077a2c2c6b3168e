package com.intellij.database.dialects.cassandra.model

/** A keyspace with its replication options. */
class CassSchema(val name: String, val replication: Map<String, String>)
