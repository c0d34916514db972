/*
 * Fires the registered HttpRequestRunFile action with a data context that holds only the project
 * and the PSI file, then picks the run-all entry from the newest popup the action opened. Popups
 * and execution results are read from static lists on JBPopupFactory and
 * ExecutionEnvironmentBuilder. Only results added after the popup choice belong to this run. Their
 * console text is printed in order, and all documents are saved at the end.
 */
package example;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.*;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.ws.rest.client.RestClientBundle;

import java.io.File;
import java.util.*;

/**
 * The start: opens the folder of a request file as a project, runs "Run All" on the file as the plug-in registers it,
 * with the environment named (or none), and prints what the run's console shows. Arguments: file [environment].
 */
public class RunAll {
  public static void main(String[] args) {
    File file = new File(args[0]).getAbsoluteFile();
    // The project root is the request file's own folder, where RunAllTest also places its
    // environment file.
    Project project = new Project(file.getParentFile().toPath());
    AnActionEvent event = AnActionEvent.createFromDataContext("RunAll", null, DataContext.of(Map.of(
      CommonDataKeys.PROJECT, project, CommonDataKeys.PSI_FILE, PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByPath(file.getPath())))));
    ActionManager.getInstance().getAction("HttpRequestRunFile").actionPerformed(event);
    List<ListPopup> popups = JBPopupFactory.getInstance().myPopups;
    if (popups.isEmpty()) {
      System.out.println("Not a request file: " + file);
      return;
    }
    // The last popup in the shared list is taken as the one this action just opened.
    ListPopup popup = popups.get(popups.size() - 1);
    // The label must equal the popup's text exactly, so it is built from the same bundle keys,
    // with the environment name filled in when one is given.
    String choice = args.length > 1 ? RestClientBundle.message("rest.client.request.run.all.with.environment", args[1])
                                    : RestClientBundle.message("rest.client.request.run.all.with.no.environment");
    if (!popup.getListStep().getValues().contains(choice)) {
      System.out.println("No such choice: " + choice + "; offered: " + popup.getListStep().getValues());
      return;
    }
    List<ExecutionResult> results = ExecutionEnvironmentBuilder.ourResults;
    // Results from earlier runs stay in the shared static list; its size at this point lets the
    // loop print only what this choice produced.
    int earlier = results.size();
    popup.choose(choice);
    for (ExecutionResult result : results.subList(earlier, results.size())) {
      System.out.print(((ConsoleViewImpl)result.getExecutionConsole()).getText());
    }
    // Writes out every modified document before main returns.
    FileDocumentManager.getInstance().saveAllDocuments();
  }
}
