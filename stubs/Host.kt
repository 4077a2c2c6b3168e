// Plays the host IDE; README.md tells its two forms.
import com.intellij.database.Dbms
import com.intellij.database.console.JdbcEngine
import com.intellij.database.console.client.DatabaseSessionClientWithFile
import com.intellij.database.console.session.DatabaseSession
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.datagrid.DataRequest
import com.intellij.database.dialects.base.ProcessDbmsOutputAction
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.cassandra.generator.producers.CassCreateSchema
import com.intellij.database.dialects.cassandra.model.CassSchema
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.util.Disposer

fun main(args: Array<String>) {
  if (args[0] == "cassandra") {
    val context = ScriptingContext()
    val replication = args.drop(2).associate { it.substringBefore('=') to it.substringAfter('=') }
    CassCreateSchema(context, CassSchema(args[1], replication)).produceCreate()
    print(context.script)
    return
  }
  val session = DatabaseSession(LocalDataSource(Dbms.valueOf(args[0]), args[1]))
  val client = DatabaseSessionClientWithFile("console.sql")
  val engine = JdbcEngine(session)
  val event = AnActionEvent(session)
  val action = ProcessDbmsOutputAction()
  for (item in args.drop(2)) {
    if (item == "toggle") {
      // The IDE runs update before actionPerformed and skips a disabled or hidden action. Here the
      // loop makes both calls itself and prints "hidden" when update leaves it off.
      action.update(event)
      val shown = event.presentation.isEnabledAndVisible
      if (shown) {
        action.actionPerformed(event)
      }
      println("DBMS_OUTPUT " + if (!shown) "hidden" else if (action.isSelected(event)) "on" else "off")
    }
    else {
      engine.process(DataRequest(client, item))
    }
  }
  Disposer.dispose(session)
}
