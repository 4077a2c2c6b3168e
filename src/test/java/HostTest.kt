/*
 * Runs the host main with argument lists and compares what it prints. run points System.out at a
 * buffer for the call and then restores the console stream. One test checks DBMS_OUTPUT toggling
 * for each DBMS; the other checks the Cassandra keyspace script.
 */
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals

class HostTest {
  private fun run(vararg args: String): String {
    val out = ByteArrayOutputStream()
    val console = System.out
    System.setOut(PrintStream(out))
    main(arrayOf(*args))
    System.setOut(console)
    return out.toString()
  }

  @Test
  fun capturesOutputWhileOn() {
    val put = "select dbms_output.put_line('a'), dbms_output.put_line('b')"
    for ((dbms, db) in listOf("ORACLE" to "sys", "DB2_LUW" to "sysibmadm")) {
      val url = "jdbc:postgresql://localhost/$db"
      val lines = "[$url] WARN a\n[console.sql] WARN a\n[$url] WARN b\n[console.sql] WARN b\n"
      // The first toggle prints on and the query logs a and b under the URL and under console.sql.
      // The second toggle prints off, and the repeated query adds nothing.
      assertEquals("DBMS_OUTPUT on\n${lines}DBMS_OUTPUT off\n", run(dbms, url, "toggle", put, "toggle", put))
    }
    assertEquals("DBMS_OUTPUT hidden\n", run("POSTGRES", "jdbc:postgresql://localhost/sys", "toggle"))
  }

  @Test
  fun createsKeyspace() {
    assertEquals("CREATE KEYSPACE shop WITH replication = {'class': 'NetworkTopologyStrategy', 'dc1': '3'};\n",
      run("cassandra", "shop", "class=NetworkTopologyStrategy", "dc1=3"))
  }
}
