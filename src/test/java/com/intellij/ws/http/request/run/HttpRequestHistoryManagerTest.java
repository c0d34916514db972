/*
 * Checks the request history: each run adds an entry, newest first, to a log request file under
 * the project's .idea directory and saves its response body to a separate file. The manager
 * reports the saved file name through a callback, and a capacity limit drops the oldest entries
 * and their files.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.*;
import com.intellij.ws.rest.client.*;
import org.apache.http.Header;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicStatusLine;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import static org.junit.Assert.*;

public class HttpRequestHistoryManagerTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  private static RestClientRequest request(Project project, String text) throws Exception {
    // Only the first request is converted, with no variable substitution.
    return HttpRequestPsiConverter.toRestClientRequest(HttpRequestPsiUtils.getFirstRequest(HttpRequestPsiFactory.createDummyFile(project, text)),
                                                       HttpRequestVariableSubstitutor.empty());
  }

  private static RestClientResponse response(ContentType type, String body) {
    return new RestClientResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, 200, "OK"), new Header[0], type, body);
  }

  @Test
  public void logsRequestsNewestFirstWithResponseFiles() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    HttpRequestHistoryManager manager = HttpRequestHistoryManager.getInstance(project);
    List<String> names = new ArrayList<>();
    // Each names::add call receives either the saved response file name or a message string.
    manager.addToHistory(request(project, "GET http://h/json"), response(ContentType.APPLICATION_JSON, "{\"a\":1}"), names::add);
    manager.addToHistory(request(project, "GET http://h/text"), response(ContentType.TEXT_PLAIN, "hello"), names::add);
    manager.addToHistory(request(project, "# @no-log\nGET http://h/none"), response(ContentType.TEXT_PLAIN, "x"), names::add);

    // A name is a date, 'T', a six-digit time, the status code and an extension chosen by content
    // type, here json.
    assertTrue(names.get(0), names.get(0).matches("\\d{4}-\\d\\d-\\d\\dT\\d{6}\\.200\\.json"));
    // The pattern also accepts "-1" before the status, as in a second name made within the same
    // second; plain text gets txt.
    assertTrue(names.get(1), names.get(1).matches("\\d{4}-\\d\\d-\\d\\dT\\d{6}(-1)?\\.200\\.txt"));
    // A request tagged @no-log is not saved, and the callback gets the log-disabled message
    // instead of a name.
    assertEquals(RestClientBundle.message("rest.client.cannot.execute.response.processor.log.disabled"), names.get(2));
    File log = new File(temp.getRoot(), ".idea/httpRequests/http-requests-log.http");
    String text = manager.getLogFile().getText();
    assertTrue(log.exists());
    // The most recent request starts the log.
    assertTrue(text, text.startsWith("GET http://h/text\n\n<> " + names.get(1)));
    assertTrue(text, text.contains("GET http://h/json\n\n<> " + names.get(0)));
    assertFalse(text.contains("/none"));
    // The response file holds the body exactly as received.
    assertEquals("{\"a\":1}", Files.readString(new File(log.getParentFile(), names.get(0)).toPath()));
  }

  @Test
  public void dropsOldestEntriesAndTheirFilesPastCapacity() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    // The anonymous subclass lowers capacity to two entries.
    HttpRequestHistoryManager manager = new HttpRequestHistoryManager(project) {
      @Override
      protected int getMaxHistorySize() {
        return 2;
      }
    };
    List<String> names = new ArrayList<>();
    for (String path : new String[]{"a", "b", "c"}) {
      manager.addToHistory(request(project, "GET http://h/" + path), response(ContentType.TEXT_PLAIN, path), names::add);
    }
    String text = manager.getLogFile().getText();
    // After three adds, only two request blocks remain in the log.
    assertEquals(2, HttpRequestPsiUtils.getRequestBlocks(manager.getLogFile()).length);
    assertTrue(text.startsWith("GET http://h/c") && text.contains("GET http://h/b") && !text.contains("h/a"));
    File directory = new File(temp.getRoot(), ".idea/httpRequests");
    // The oldest entry's response file is deleted along with its log entry, while the newest file
    // remains.
    assertFalse(new File(directory, names.get(0)).exists());
    assertTrue(new File(directory, names.get(2)).exists());

    Calendar afternoon = Calendar.getInstance();
    afternoon.set(2026, Calendar.MARCH, 4, 15, 30, 7);
    // The calendar is set in the default time zone, and the expected name repeats its fields with
    // no separators inside the time part.
    assertEquals("2026-03-04T153007", manager.timeToFileName(afternoon.getTimeInMillis()));
  }
}
