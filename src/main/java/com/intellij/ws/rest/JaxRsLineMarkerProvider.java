/*
 * Puts gutter markers between JAX-RS resource classes and view templates stored under a web
 * directory named after each class. For a class name, the qualified name becomes a slash path,
 * fixPath adds the Jersey template base from web.xml if one is set, and the class is marked when
 * that directory holds a file with an allowed extension. For a JSP, the reverse is done: its
 * parent directory, taken relative to that base or a facet root, becomes a class name, and the
 * marker navigates to that class. Both branches need a web facet, a module and isRestEnabled.
 */
package com.intellij.ws.rest;

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProvider;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.InitParam;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ConstantFunction;

import icons.RSIcons;

import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JaxRsLineMarkerProvider implements LineMarkerProvider {

  @Override
  public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
    // Only the name identifier of a class declaration is marked, so each class gets at most one
    // marker.
    if (element instanceof PsiIdentifier) {
      final PsiElement parent = element.getParent();
      if (parent instanceof PsiClass) {
        final PsiClass psiClass = (PsiClass)parent;
        final String fqn = psiClass.getQualifiedName();
        final WebFacet facet = WebUtil.getWebFacet(psiClass);
        if (fqn != null && facet != null) {
          final Module module = ModuleUtilCore.findModuleForPsiElement(parent);
          if (module != null && isRestEnabled(module)) {
            // Example: com.acme.Foo becomes com/acme/Foo; with a template base of /WEB-INF/views,
            // with or without a trailing slash, the lookup path is /WEB-INF/views/com/acme/Foo,
            // and with no base it stays com/acme/Foo.
            final String path = fixPath(facet, fqn.replaceAll("\\.", "/"));
            final WebDirectoryElement webElement = WebUtil.getWebUtil().findWebDirectoryElement(path, facet);
            if (webElement != null) {
              final VirtualFile file = webElement.getOriginalVirtualFile();
              if (file != null && file.isDirectory()) {
                boolean enabled = false;
                // Stops at the first child with an allowed extension; other children do not count.
                for (final VirtualFile f : file.getChildren()) {
                  if (isAllowedExt(f)) {
                    enabled = true;
                    break;
                  }
                }
                if (enabled) {
                  return new JaxRsLineMarkerInfo((PsiIdentifier)element, file);
                }
                return null;
              }
            }
          }
        }
      }
    }
    else
    if (element instanceof PsiJavaFile && isJSP(element.getContainingFile().getVirtualFile())) {
      final WebFacet facet = WebUtil.getWebFacet(element);
      final Module module = ModuleUtilCore.findModuleForPsiElement(element);
      if (facet != null && module != null) {
        final WebApp app = facet.getRoot();
        // disable on non web project
        if (app != null) {
          if (!isRestEnabled(module)) return null;
        }
        else {
          return null;
        }
        final VirtualFile vf = element.getContainingFile().getVirtualFile();
        assert vf != null;
        final String jspPath = vf.getPath();
        // With a null sub path, fixPath returns the configured base ending in a slash, such as
        // /WEB-INF/views/, or null when none is set, which switches to the facet roots below.
        String base = fixPath(facet, null);
        if (base != null) {
          final WebDirectoryElement dir = WebUtil.getWebUtil().findWebDirectoryElement(base, facet);
          // The base is replaced by the real directory path so it can be compared with the JSP's
          // own path; an unresolved base ends the search.
          if (dir == null || dir.getOriginalVirtualFile() == null) return null;
          base = dir.getOriginalVirtualFile().getPath();
        }
        else if (jspPath != null) {
          // Every facet root that prefixes the JSP path overwrites base, so the last matching root
          // wins.
          for (VirtualFile file : facet.getFacetRoots()) {
            if (jspPath.startsWith(file.getPath())) {
              base = file.getPath();
            }
          }
        }
        if (base != null) {
          final String path = vf.getParent().getPath();
          // The strict length check skips a JSP sitting directly in the base directory, which
          // would give an empty class name.
          if (path.startsWith(base) && (base.length() < path.length())) {
            // The character after the base is dropped as a separator: for base /p/web and parent
            // /p/web/com/acme/Foo this gives com/acme/Foo, then com.acme.Foo.
            final String fqn = path.substring(base.length() + 1).replaceAll("\\\\", "/").replaceAll("/", ".");
            final JavaPsiFacade psiFacade = JavaPsiFacade.getInstance(module.getProject());
            final PsiClass psiClass = psiFacade.findClass(fqn, module.getModuleWithDependenciesAndLibrariesScope(false));
            if (psiClass != null) {
              // The tooltip is always "Go to class", and a click navigates to the resolved class,
              // requesting focus.
              return new LineMarkerInfo(element, 0, RSIcons.WebServicesClass, 4, new ConstantFunction("Go to class"),
                                        new GutterIconNavigationHandler<PsiElement>() {
                                          @Override
                                          public void navigate(MouseEvent e, PsiElement elt) {
                                            psiClass.navigate(true);
                                          }
                                        }, GutterIconRenderer.Alignment.RIGHT);
            }
          }
        }
      }
    }
    return null;
  }

  public static boolean isRestEnabled(final Module module) {
    // REST support means the JAX-RS GET annotation class resolves on the module's non-test
    // classpath, libraries included.
    final GlobalSearchScope scope = module.getModuleWithDependenciesAndLibrariesScope(false);
    return JavaPsiFacade.getInstance(module.getProject()).findClass("javax.ws.rs.GET", scope) != null;
  }

  @NonNls
  private final static String[] JSP_EXT = {"jsp", "jspx"};

  /**
   * Case-insensitive match against JSP_EXT; a null file or one without an extension is not a JSP.
   */
  private static boolean isJSP(final VirtualFile vf) {
    if (vf != null) {
      final String extension = vf.getExtension();
      if (extension != null) {
        for (String ext : JSP_EXT) {
          if (ext.equalsIgnoreCase(extension)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Same matching as isJSP, but ALLOWED_EXTENSIONS adds other template formats to jsp and jspx.
   */
  static boolean isAllowedExt(final VirtualFile vf) {
    if (vf != null) {
      final String extension = vf.getExtension();
      if (extension != null) {
        for (String ext : ALLOWED_EXTENSIONS) {
          if (ext.equalsIgnoreCase(extension)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  @NonNls
  private static final String[] ALLOWED_EXTENSIONS = {"jsp", "jspx", "conf", "ssp", "scaml", "jade"};

  /**
   * Only the first web.xml filter whose class is the Jersey ServletContainer is consulted; if its
   * JSPTemplatesBasePath init param has a value, it is joined to subPath with exactly one slash,
   * otherwise subPath comes back unchanged, possibly null.
   */
  private static String fixPath(final WebFacet facet, String subPath) {
    final WebApp app = facet.getRoot();
    if (app != null) {
      for (Filter filter : app.getFilters()) {
        final PsiClass psiClass = filter.getFilterClass().getValue();
        if (psiClass != null && "com.sun.jersey.spi.container.servlet.ServletContainer".equals(psiClass.getQualifiedName())) {
          for (InitParam initParam : filter.getInitParams()) {
            if ("com.sun.jersey.config.property.JSPTemplatesBasePath".equals(initParam.getParamName().getStringValue())) {
              final String value = initParam.getParamValue().getValue();
              if (value != null) {
                if (subPath == null) {
                  subPath = "";
                }
                return value.endsWith("/") ? value + subPath : value + "/" + subPath;
              }
              break;
            }
          }
          return subPath;
        }
      }
    }
    return subPath;
  }

  private static void log(final long time) {
    final long elapsed = System.currentTimeMillis() - time;
    if (elapsed > 0) {
      System.out.println(elapsed + "ms");
    }
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
  }
}
