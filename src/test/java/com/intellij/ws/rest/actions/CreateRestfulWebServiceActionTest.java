/*
 * Runs each RESTful service creation action against a package directory in a fresh module and
 * reads back the Java file it writes. run builds the event that the action sees and returns null
 * when update leaves the action disabled. Otherwise it answers the action's name prompt through
 * Messages.ourAnswer.
 */
package com.intellij.ws.rest.actions;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.ws.rest.RestTestProject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.*;

public class CreateRestfulWebServiceActionTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static String run(Class<?> actionClass, File root, boolean restLibrary, String name) throws Exception {
    Project project = RestTestProject.create(root, restLibrary);
    File acme = new File(root, "src/com/acme");
    acme.mkdirs();
    // The selected PSI element is the com.acme directory, which gives the generated class its
    // package.
    AnActionEvent event = AnActionEvent.createFromDataContext("", null, DataContext.of(Map.of(CommonDataKeys.PROJECT, project,
      LangDataKeys.MODULE, ModuleManager.getInstance(project).getModules()[0], CommonDataKeys.PSI_ELEMENT, PsiManager.getInstance(project).findDirectory(new VirtualFile(acme)))));
    AnAction action = (AnAction)RestTestProject.extension("action", actionClass);
    action.update(event);
    if (!event.getPresentation().isEnabled()) return null;
    // Set only around actionPerformed, so the canned answer does not reach later prompts.
    Messages.ourAnswer = name;
    action.actionPerformed(event);
    Messages.ourAnswer = null;
    // The action is expected to write name.java into the chosen directory.
    return Files.readString(new File(acme, name + ".java").toPath());
  }

  @Test
  public void createsServiceAndClientInModulesWithRestLibrary() throws Exception {
    String service = run(CreateRestfulWebServiceAction.class, tmp.getRoot(), true, "Orders");
    assertTrue(service, service.startsWith("package com.acme;") && service.contains("public class Orders {"));
    String client = run(CreateRestfulWebServiceClientAction.class, tmp.getRoot(), true, "OrdersClient");
    assertTrue(client, client.startsWith("package com.acme;") && client.contains("public class OrdersClient {"));
    // Without the REST library both actions stay disabled; fresh folders keep the first project's
    // stubs out of these runs.
    assertNull(run(CreateRestfulWebServiceAction.class, tmp.newFolder(), false, "Plain"));
    assertNull(run(CreateRestfulWebServiceClientAction.class, tmp.newFolder(), false, "Plain"));
  }
}
