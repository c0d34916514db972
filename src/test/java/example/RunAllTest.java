/*
 * Runs RunAll end to end against a local HTTP server. A two-request file uses a {{host}} variable,
 * and an environment file beside it sets that variable to the server's URL. Standard output is
 * captured while main runs, and the test expects lines with each request's method, path and body,
 * plus both paths in the request log under .idea.
 */
package example;

import com.intellij.ws.http.request.run.LocalHttpServer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.*;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

public class RunAllTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void runsAFileOfTwoRequestsAndPrintsBothResponses() throws Exception {
    try (LocalHttpServer server = new LocalHttpServer()) {
      File file = temp.newFile("two.http");
      Files.writeString(file.toPath(), "GET {{host}}/first\n###\nPOST {{host}}/second\n\nhello\n");
      Files.writeString(temp.newFile("http-client.env.json").toPath(), "{\"local\": {\"host\": \"" + server.url() + "\"}}");
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      PrintStream out = System.out;
      System.setOut(new PrintStream(printed, true));
      try {
        RunAll.main(new String[]{file.getPath(), "local"});
      }
      finally {
        // Restored in finally so a failing run does not leave System.out redirected for later
        // tests.
        System.setOut(out);
      }
      assertTrue(printed.toString(), printed.toString().matches("(?s).*\nGET /first \n.*\nPOST /second hello\n.*"));
      String log = Files.readString(temp.getRoot().toPath().resolve(".idea/httpRequests/http-requests-log.http"));
      assertTrue(log, log.contains("/first") && log.contains("/second"));
    }
  }
}
