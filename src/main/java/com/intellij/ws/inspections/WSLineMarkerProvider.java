/*
 * Puts a gutter icon on the name of a class or method that web-service index entries point to, and
 * lets the user jump from that icon to those XML files. getLineMarkerInfo finds the entries for
 * the identifier's parent and resolves each one against the project. It keeps the file and text
 * range that each entry reports for the member in two parallel lists. The navigation handler and
 * the tooltip capture those lists and the entries. collectSlowLineMarkers adds nothing, so every
 * marker comes from the per-element pass.
 */
package com.intellij.ws.inspections;

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.xml.XmlFile;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.components.JBList;
import com.intellij.util.Function;
import com.intellij.ws.index.FileBasedWSIndex;
import com.intellij.ws.index.WSIndexEntry;
import com.intellij.ws.utils.DeployUtils;

import icons.WSIcons;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class WSLineMarkerProvider implements LineMarkerProvider {
  /**
   * Fetched once per provider and used only for class lookups; method lookups use the static
   * module-based getEntries.
   */
  private final FileBasedWSIndex index = FileBasedWSIndex.getInstance();

  public LineMarkerInfo getLineMarkerInfo(@NotNull final PsiElement element) {

    // Markers anchor on the identifier, so the icon sits on the line of the name rather than the
    // whole declaration.
    if(!(element instanceof PsiIdentifier)) {
      return null;
    }
    final PsiElement parent = element.getParent();
    final WSIndexEntry[] entries;

    if (parent instanceof PsiClass) {
      final PsiClass wsClass = (PsiClass)parent;
      entries = index.getWsEntries(wsClass);
    }
    else if (parent instanceof PsiMethod) {
      final PsiClass wsClass = ((PsiMethod)parent).getContainingClass();

      if (wsClass == null) {
        return null;
      }

      // The key value itself is not used; a null key means the class has no index key, so no
      // marker.
      final String qName = FileBasedWSIndex.getKey(wsClass);

      if(qName == null) {
        return null;
      }

      final Module module = ModuleUtil.findModuleForPsiElement(parent);

      if(module == null) {
        return null;
      }

      // Method lookups go by module and the class's simple name, not by the key.
      entries =  FileBasedWSIndex.getEntries(module, wsClass.getName());
    }
    else {
      // Parents other than a class or method get no entries, so they return below; this guarantees
      // the PsiMember cast further down only sees a class or method.
      entries = null;
    }

    if(entries == null || entries.length == 0) {
      return null;
    }
    final List<VirtualFile> files = new ArrayList<VirtualFile>(entries.length);
    final List<TextRange> ranges = new ArrayList<TextRange>(entries.length);
    final Project project = parent.getProject();
    
    final PsiMember psiMember = (PsiMember)parent;
    final PsiClass wsClass = psiMember instanceof PsiClass ? (PsiClass) psiMember :   psiMember.getContainingClass(); 
    // Even with matching entries, the class must be externally bound in its inspection context to
    // get a marker.
    if(wsClass == null ||  !BaseWebServicesInspection.getClassContext(wsClass).isExternallyBound()) return null;
    
    for (final WSIndexEntry entry : entries) {
      // Entries are resolved lazily, before their range is read.
      if (!entry.isResolved(project)) {
        entry.resolve(project);
      }

      // Only entries that have both a range and a file for this member are kept, so index i of
      // files matches index i of ranges.
      final TextRange range = entry.getWsRange(psiMember);
      final VirtualFile file = entry.getFile();
      if (range != null && file != null) {
        files.add(file);
        ranges.add(range);
      }
    }

    // A method that DeployUtils rejects as a web method gets no marker, whatever entries matched.
    if ((psiMember instanceof PsiMethod) && !DeployUtils.canBeWebMethod(psiMember)) return null;

    if (files.isEmpty()) return null;

    final GutterIconNavigationHandler<PsiMember> navHandler = new GutterIconNavigationHandler<PsiMember>() {
      public void navigate(MouseEvent e, PsiMember psiMember) {
        // A list popup appears only when more than one file matched; for example, three entries
        // with two matches show two choices, while one match jumps straight to it.
        if(entries.length > 1 && files.size()>1) {
          final JList list = new JBList(new AbstractListModel() {
            public int getSize() {
              return files.size();
            }

            public Object getElementAt(int index) {
              return files.get(index);
            }
          });

          list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
              // Renders the file's presentable name instead of the VirtualFile's default string.
              return super.getListCellRendererComponent(list, ((VirtualFile)value).getPresentableName(), index, isSelected, cellHasFocus);
            }
          });


          JBPopupFactory.getInstance().createListPopupBuilder(list).
            setTitle("Select Target").
            setItemChoosenCallback(new Runnable() {
              public void run() {
                final int index = list.getSelectedIndex();
                // The index is -1 when nothing is selected, so the popup closes without
                // navigating.
                if (index==-1) return;
                WSLineMarkerProvider.navigate(files.get(index), ranges.get(index), element.getManager());
              }
            }).
            createPopup().
            show(new RelativePoint(e));
        } else {
          if(files.isEmpty() || ranges.isEmpty()) return;
          WSLineMarkerProvider.navigate(files.get(0), ranges.get(0), element.getManager());
        }
      }
    };

    // 4 is the daemon pass id the marker belongs to
    return new LineMarkerInfo<PsiMember>(psiMember, element.getTextRange(), WSIcons.WebServicesClass, 4,
                                         new Function<PsiMember, String>() {
                                           // The tooltip is rebuilt on each request from all
                                           // entries, including those with no range for this
                                           // member.
                                           public String fun(PsiMember psiMember) {
                                             return getTooltipText(entries,psiMember);
                                           }
                                         },
                                         navHandler,
                                         GutterIconRenderer.Alignment.LEFT);
  }

  /**
   * Moves to the element at the range's start. Nothing happens for an invalid file or an offset at
   * or past the current text length.
   */
  private static void navigate(@NotNull final VirtualFile targetFile, @NotNull final TextRange range, @NotNull final PsiManager psiManager) {
    if(targetFile.isValid()) {
      final XmlFile file = (XmlFile)psiManager.findFile(targetFile);
      assert file != null;

      final int offset = range.getStartOffset();
      if(offset < file.getTextLength()) {
        // findElementAt returns the leaf at the offset, and navigation happens only if that leaf
        // is Navigatable.
        final PsiElement target = file.findElementAt(offset);
        if(target instanceof Navigatable) {
          ((Navigatable)target).navigate(true);
        }
      }
    }
  }

  /**
   * Joins the distinct non-null statuses with commas; for example, statuses a, b, a give "a,b". A
   * status is skipped when its text already occurs anywhere in the string built so far.
   */
  private static String getTooltipText(final WSIndexEntry[] entries, final PsiMember psiMember) {
    final StringBuilder sb = new StringBuilder();
    for (final WSIndexEntry entry : entries) {
      final String status = entry.getWsStatus(psiMember);
      if (status != null && sb.indexOf(status) == -1) {
        if (sb.length() > 0) sb.append(',');

        sb.append(status);
      }
    }

    return sb.toString();
  }

  /**
   * Adds no markers, so the markers from getLineMarkerInfo are the only ones this provider
   * produces.
   */
  public void collectSlowLineMarkers(@NotNull final List<PsiElement> elements, @NotNull final Collection<LineMarkerInfo> result) {
  }
}
