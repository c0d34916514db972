/*
 * Checks that the two new-environment-file actions, public and private, create their file in the
 * folder the IDE view returns and open it with a one-environment template. On a second run each
 * shows a notification naming the file.
 */
package com.intellij.ws.actions.environment;

import com.intellij.ide.IdeView;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

import java.util.Map;

import static org.junit.Assert.*;

public class HttpRequestNewEnvironmentFileByTypeActionTest {
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  @Test
  public void createsEachFileInTheChosenFolderOnce() throws Exception {
    Project project = new Project(temp.getRoot().toPath());
    PsiDirectory folder = PsiManager.getInstance(project).findDirectory(new com.intellij.openapi.vfs.VirtualFile(temp.newFolder("env")));
    AnActionEvent event = AnActionEvent.createFromDataContext("", null, DataContext.of(Map.of(CommonDataKeys.PROJECT, project,
      LangDataKeys.IDE_VIEW, (IdeView)() -> new PsiDirectory[]{folder})));
    for (String name : new String[]{"", "private."}) {
      // The action id is picked from the prefix before name is rewritten to the full file name, so
      // this order matters.
      AnAction action = ActionManager.getInstance().getAction(name.isEmpty() ? "HTTPClientNewEnvironmentFile" : "HTTPClientNewPrivateEnvironmentFile");
      name = "http-client." + name + "env.json";
      action.actionPerformed(event);
      FileEditor editor = FileEditorManager.getInstance(project).getSelectedEditors()[0];
      assertEquals(folder.getVirtualFile().getPath() + "/" + name, editor.getFile().getPath());
      assertEquals("{\n  \"development\": {\n    \"name\": \"value\"\n  }\n}\n", editor.getEditor().getDocument().getText());
      // Running again with the file present must end in a notification whose content names that
      // file.
      action.actionPerformed(event);
      assertTrue(Notification.ourShown.get(Notification.ourShown.size() - 1).getContent().contains(name));
    }
  }
}
