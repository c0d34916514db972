// Stand-in for the IDE platform API.
package com.intellij.ide.actions;

import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.IncorrectOperationException;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateFileFromTemplateAction {
  private static final Pattern LIVE_VARIABLE = Pattern.compile("\\$(\\w+)\\$");

  public static PsiFile createFileFromTemplate(String name, FileTemplate template, PsiDirectory dir, String defaultTemplateProperty,
                                               boolean openFile, Map<String, String> liveTemplateDefaultValues) {
    Project project = dir.getProject();
    VirtualFile file;
    try {
      // The file gets exactly the given name, and the template is rendered with no attributes, so
      // defaultTemplateProperty is ignored, whereas the platform sets it to the name.
      file = dir.getVirtualFile().findOrCreateChildData(dir, name);
      VfsUtil.saveText(file, template.getText(new Properties()));
    }
    catch (IOException e) {
      throw new IncorrectOperationException(e.getMessage());
    }
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (openFile) {
      Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file), true);
      TemplateBuilderImpl builder = new TemplateBuilderImpl(psiFile);
      for (Matcher m = LIVE_VARIABLE.matcher(psiFile.getText()); m.find(); ) {
        String value = liveTemplateDefaultValues.getOrDefault(m.group(1), m.group(1));
        builder.replaceElement(psiFile, new TextRange(m.start(), m.end()), m.group(1), new ConstantNode(new TextResult(value)), true);
      }
      TemplateManager.getInstance(project).startTemplate(editor, builder.buildInlineTemplate());
    }
    return psiFile;
  }
}
