/*
 * Generates the CREATE script for a Cassandra schema by passing this producer to
 * CassCreateSchemaProduceCreate through newCoding. Commenting on the schema is reported as
 * UNSUPPORTED.
 */
package com.intellij.database.dialects.cassandra.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateSchema
import com.intellij.database.dialects.cassandra.model.CassSchema
import com.intellij.database.script.generator.ScriptingCapabilities

class CassCreateSchema(context: ScriptingContext, element: CassSchema) : CreateSchema<CassSchema>(context, element) {
  override fun produceCreate() {
    newCoding(CassCreateSchemaProduceCreate(this))
  }

  override fun canComment(): ScriptingCapabilities.VersionedCapability<Boolean> {
    return UNSUPPORTED
  }
}
