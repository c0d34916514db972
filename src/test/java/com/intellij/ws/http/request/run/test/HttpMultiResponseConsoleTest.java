/*
 * Runs a request whose URL cannot be parsed and checks the TeamCity service messages that the test
 * console prints for it. There is one suite per request holding one test named Response, and the
 * failure text is printed inside that test.
 */
package com.intellij.ws.http.request.run.test;

import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.run.*;
import com.intellij.ws.http.request.run.config.HttpRequestFileExecutionConfig;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class HttpMultiResponseConsoleTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void printsASuitePerRequestAndATestPerResponseWithEscapedNames() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    File file = temp.newFile("t.http");
    Files.writeString(file.toPath(), "GET http://localhost/it's/[x]|y");
    new RunHttpRequestAction.RunRequestWithoutEnvAction(new HttpRequestFileExecutionConfig(
      (HttpRequestPsiFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByPath(file.getPath())))).actionPerformed(null);
    // Names are escaped TeamCity style: an apostrophe becomes |', brackets become |[ and |], and a
    // pipe becomes ||; the closing quote is added in the expected text.
    String name = "name='http://localhost/it|'s/|[x|]||y";
    SMTRunnerConsoleView console = (SMTRunnerConsoleView)LocalHttpServer.lastConsole();
    assertEquals("\n##teamcity[testCount count='1']\n##teamcity[testSuiteStarted " + name + "']\n##teamcity[testStarted " + name + ".Response']\n" +
                 "Illegal character in path at index 22: http://localhost/it's/[x]|y\n" +
                 "##teamcity[testFinished " + name + ".Response' duration='0']\n##teamcity[testSuiteFinished " + name + "']\n", console.getText());
    assertEquals("HTTP Requests", console.getResultsViewer().getTestsRootNode().myPresentation);
  }
}
