/*
 * Checks the gutter markers on a class that web-service descriptors name as an implementation. A
 * JAX-WS descriptor in the web facet's WEB-INF names QuoteService as an endpoint, and an Axis
 * descriptor in src names it as a service allowing only getQuote. markers reads one file's
 * markers, click follows one, and assertCaret checks which descriptor and offset the editor landed
 * on.
 */
package com.intellij.ws.inspections;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.ws.rest.RestTestProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.JPanel;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

public class WSLineMarkerProviderTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void marksClassesAndMethodsThatDescriptorsDeclare() throws Exception {
    // The constructor and the private helper are the members that must get no marker; no
    // descriptor names Other.
    Project project = RestTestProject.create(tmp.getRoot(), false, "QuoteService", "public class QuoteService {\n public QuoteService() {}\n" +
      " public double getQuote(String s) { return 1; }\n public void audit() {}\n private void helper() {}\n}", "Other", "public class Other { public void run() {} }");
    // Files.writeString does not create parent folders, so WEB-INF is made first; src already
    // exists from the written sources.
    new File(tmp.getRoot(), "web/WEB-INF").mkdirs();
    var module = ModuleManager.getInstance(project).getModules()[0];
    module.getFacets().add(new WebFacet(module, "Web", new VirtualFile(new File(tmp.getRoot(), "web"))));
    Files.writeString(tmp.getRoot().toPath().resolve("web/WEB-INF/sun-jaxws.xml"), "<endpoints><endpoint name=\"StockQuote\" implementation=\"demo.QuoteService\"/></endpoints>");
    Files.writeString(tmp.getRoot().toPath().resolve("src/server-config.wsdd"), "<deployment><service name=\"Quotes\"><parameter name=\"allowedMethods\" " +
      "value=\"getQuote\"/><parameter name=\"className\" value=\"demo.QuoteService\"/></service></deployment>");
    List<LineMarkerInfo<?>> markers = markers(project, "QuoteService");
    String source = Files.readString(tmp.getRoot().toPath().resolve("src/demo/QuoteService.java"));
    // Marker ranges are mapped back onto the file text, so the markers cover exactly the class
    // name and the two public methods.
    assertEquals(List.of("QuoteService", "getQuote", "audit"), markers.stream().map(m -> m.getRange().substring(source)).toList());
    assertEquals("Apache Axis web service Quotes,JAX-WS web service StockQuote", markers.get(0).getLineMarkerTooltip());
    // audit gets only the JAX-WS entry, as the Axis service allows only getQuote.
    assertEquals("JAX-WS web service StockQuote", markers.get(2).getLineMarkerTooltip());

    click(markers.get(0));
    List<JBPopup> popups = JBPopupFactory.getInstance().myChooserPopups;
    JBPopup popup = popups.get(popups.size() - 1);
    // The class marker has two targets, so clicking it opens a chooser instead of navigating
    // straight away.
    assertEquals("Select Target", popup.getTitle());
    assertEquals(2, popup.getList().getModel().getSize());
    popup.choose(0);
    // Offset 120 is the opening quote of the className value, demo.QuoteService, in the Axis
    // descriptor.
    assertCaret(project, "server-config.wsdd", 120);
    click(markers.get(2));
    // Offset 54 is likewise the opening quote of the implementation value in the JAX-WS
    // descriptor.
    assertCaret(project, "sun-jaxws.xml", 54);
    assertTrue(markers(project, "Other").isEmpty());
  }

  private List<LineMarkerInfo<?>> markers(Project project, String name) {
    VirtualFile file = new VirtualFile(new File(tmp.getRoot(), "src/demo/" + name + ".java"));
    return DaemonCodeAnalyzerImpl.getLineMarkers(FileDocumentManager.getInstance().getDocument(file), project);
  }

  /**
   * The unchecked cast lets the handler take the marker's element; the event is a single click on
   * a throwaway panel.
   */
  @SuppressWarnings("unchecked")
  private static void click(LineMarkerInfo<?> marker) {
    ((LineMarkerInfo<PsiElement>)marker).getNavigationHandler().navigate(new MouseEvent(new JPanel(), 0, 0, 0, 0, 0, 1, false), marker.getElement());
  }

  private static void assertCaret(Project project, String fileName, int offset) {
    Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    assertEquals(fileName, FileDocumentManager.getInstance().getFile(editor.getDocument()).getName());
    assertEquals(offset, editor.getCaretModel().getOffset());
  }
}
