/*
 * Checks the request run configuration for a file or for one request. It runs both kinds against
 * LocalHttpServer, checks their suggested names and what reached the server, and round-trips the
 * settings through XML and the editor. It then confirms that checkConfiguration rejects a
 * too-large index, an unknown environment and a missing file.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.execution.configurations.*;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.ws.http.request.run.LocalHttpServer;
import com.intellij.ws.rest.client.RestClientBundle;
import org.jdom.Element;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import javax.swing.*;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

public class HttpRequestRunConfigurationTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  private static HttpRequestRunConfiguration run(HttpRequestRunConfiguration configuration) throws Exception {
    // buildAndExecute runs the configuration with the default executor, and the console ends up in
    // the static results list.
    ExecutionEnvironmentBuilder.create(configuration.getProject(), DefaultRunExecutor.getRunExecutorInstance(), configuration).buildAndExecute();
    return configuration;
  }

  private static void assertRejected(HttpRequestRunConfiguration configuration, String message) {
    try {
      configuration.checkConfiguration();
      // fail throws an AssertionError, which the catch below does not catch, so a missing
      // rejection fails the test.
      fail(message);
    }
    catch (RuntimeConfigurationException e) {
      // The exception message must equal the expected text exactly.
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void runsTheFileOrOneRequestChecksAndKeepsItsSettings() throws Exception {
    try (LocalHttpServer server = new LocalHttpServer()) {
      File file = temp.newFile("api.http");
      // Of the three requests, the second refers to an input file that does not exist.
      Files.writeString(file.toPath(), "GET {{host}}/one\n###\nPOST {{host}}/bad\n\n< ./missing.json\n###\nGET {{host}}/two\n");
      // The "dev" environment points {{host}} at the local server.
      Files.writeString(temp.newFile("http-client.env.json").toPath(), "{\"dev\": {\"host\": \"" + server.url() + "\"}}");
      Project project = new Project(temp.getRoot().toPath());
      ConfigurationFactory factory = HttpRequestRunConfigurationType.INSTANCE.getConfigurationFactories()[0];
      HttpRequestRunConfiguration configuration = (HttpRequestRunConfiguration)factory.createTemplateConfiguration(project);
      HttpRequestRunConfiguration.Settings settings = configuration.getSettings();
      settings.setFilePath(file.getPath());
      settings.setEnvironment("dev");
      assertEquals("All in api", run(configuration).suggestedName());
      // The whole-file run is named after the file, and the invalid input path is reported in the
      // console.
      assertTrue(LocalHttpServer.lastConsole().getText().contains(RestClientBundle.message("rest.client.request.file.path.is.invalid", "./missing.json")));
      settings.setRunType(HttpRequestRunType.SINGLE_REQUEST);
      // Index 3 selects the third request, GET /two, so indexes count from 1.
      settings.setIndex(3);
      assertEquals("api#3", run(configuration).suggestedName());
      // The first run sent only /one and /two, since the request with the missing file never
      // reached the server; the second run sent /two again.
      assertEquals(List.of("GET /one ", "GET /two ", "GET /two "), server.seen);

      Element element = new Element("configuration");
      configuration.writeExternal(element);
      HttpRequestRunConfiguration copy = (HttpRequestRunConfiguration)factory.createTemplateConfiguration(project);
      copy.readExternal(element);
      HttpRequestRunConfiguration.Settings read = copy.getSettings();
      // After writing to an element and reading it back, all four settings match.
      assertEquals(List.of("dev", file.getPath(), 3, HttpRequestRunType.SINGLE_REQUEST),
                   List.of(read.getEnvironment(), read.getFilePath(), read.getIndex(), read.getRunType()));

      HttpRequestRunConfigurationEditor editor = (HttpRequestRunConfigurationEditor)configuration.getConfigurationEditor();
      settings.setIndex(2);
      editor.resetFrom(configuration);
      var fields = editor.getComponent().getComponents();
      // The editor's fields are found by position: component 7 is the environment combo box and
      // component 5 is the request index spinner.
      assertEquals(List.of("dev", 2), List.of(((JComboBox<?>)fields[7]).getSelectedItem(), ((JSpinner)fields[5]).getValue()));
      ((JSpinner)fields[5]).setValue(3);
      editor.applyTo(configuration);
      // applyTo writes the spinner value back into the same settings object.
      assertEquals(3, settings.getIndex());
      settings.setIndex(4);
      // Index 4 exceeds the file's three requests, and the message names both numbers.
      assertRejected(configuration, RestClientBundle.message("http.request.run.configuration.request.doesn.exists.many", 4, 3));
      settings.setIndex(1);
      settings.setEnvironment("qa");
      // "qa" is defined in no environment file.
      assertRejected(configuration, "Environment 'qa' is not defined in the environment files");
      settings.setFilePath(file.getPath() + ".missing");
      // A path that does not exist is rejected with the file message.
      assertRejected(configuration, RestClientBundle.message("http.request.run.configuration.file.doesn.exists"));
    }
  }
}
