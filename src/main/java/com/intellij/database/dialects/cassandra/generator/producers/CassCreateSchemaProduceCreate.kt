/*
 * Builds a CREATE KEYSPACE statement from the keyspace name and its replication map, quoting each
 * entry in map order: {class=X, dc1=3} gives {'class': 'X', 'dc1': '3'}.
 */
package com.intellij.database.dialects.cassandra.generator.producers

class CassCreateSchemaProduceCreate(private val producer: CassCreateSchema) : () -> String {
  override fun invoke(): String {
    val replication = producer.element.replication.entries.joinToString { "'${it.key}': '${it.value}'" }
    return "CREATE KEYSPACE ${producer.element.name} WITH replication = {$replication}"
  }
}
