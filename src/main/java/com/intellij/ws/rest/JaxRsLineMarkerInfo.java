/*
 * Puts a gutter icon, aligned right, on a resource class's identifier that opens the view
 * templates when clicked. The template folder is captured in the click handler when the marker is
 * built, but its children are read only at click time. The handler keeps the children that
 * JaxRsLineMarkerProvider.isAllowedExt accepts. It opens the file directly when exactly one is
 * left; otherwise it shows a popup list of file names and opens the chosen one.
 */
package com.intellij.ws.rest;

import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiIdentifier;
import com.intellij.ui.awt.RelativePoint;

import icons.RSIcons;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The marker on a resource class name that opens the view templates of its template folder, with a choice when there
 * are several.
 */
class JaxRsLineMarkerInfo extends LineMarkerInfo<PsiIdentifier> {
  JaxRsLineMarkerInfo(@NotNull PsiIdentifier identifier, @NotNull VirtualFile templateFolder) {
    // The marker covers the identifier's whole text range, and its tooltip is the same for every
    // element.
    super(identifier, identifier.getTextRange(), RSIcons.WebServicesClass, 4, element -> "Go to templates",
          (e, element) -> navigate(e, element.getProject(), templateFolder), GutterIconRenderer.Alignment.RIGHT);
  }

  private static void navigate(MouseEvent e, final Project project, VirtualFile templateFolder) {
    // The folder is listed again on every click, so templates added after highlighting still show
    // up.
    final List<VirtualFile> templates = Arrays.stream(templateFolder.getChildren()).filter(JaxRsLineMarkerProvider::isAllowedExt).toList();
    // Only a single match skips the popup; with zero matches the code goes on and builds the popup
    // over an empty list.
    if (templates.size() == 1) {
      new OpenFileDescriptor(project, templates.get(0)).navigate(true);
      return;
    }
    // The popup opens at the mouse position of the click that triggered it.
    JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<VirtualFile>("Select Template", templates) {
      @Override
      public String getTextFor(VirtualFile value) {
        return value.getName();
      }

      @Override
      public PopupStep onChosen(VirtualFile selectedValue, boolean finalChoice) {
        // doFinalStep closes the popup first, then runs the navigation to the chosen file.
        return doFinalStep(() -> new OpenFileDescriptor(project, selectedValue).navigate(true));
      }
    }).show(new RelativePoint(e));
  }
}
