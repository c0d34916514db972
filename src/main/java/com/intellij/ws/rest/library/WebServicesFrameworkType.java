/*
 * Adds web service framework support to a module: the type supplies a provider whose configurable
 * shows two checkboxes and, when support is added, can write sample client and server classes into
 * package "example" under the module's source roots. Subclasses pass in the framework id and the
 * downloadable library type, and that same library type class feeds both the provider and the
 * library description. For the client sample, the created file is then opened in an editor and the
 * "jaxrs" template is run on it, either at once or after project startup.
 */
package com.intellij.ws.rest.library;

import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.DownloadableLibraryService;
import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.framework.library.LibraryBasedFrameworkSupportProvider;
import com.intellij.framework.library.LibraryBasedFrameworkType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ws.utils.CommonWsUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.StringBufferInputStream;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Abstract, so each concrete subclass fixes the id and the library type class passed to the
 * constructor.
 */
public abstract class WebServicesFrameworkType extends LibraryBasedFrameworkType {
  public WebServicesFrameworkType(@NonNls @NotNull String id, Class<? extends DownloadableLibraryType> libraryTypeClass) {
    super(id, libraryTypeClass);
  }

  @NotNull
  @Override
  public FrameworkSupportInModuleProvider createProvider() {
    // The anonymous provider overrides only createConfigurable and ignores the model, so each call
    // yields a fresh configurable with both checkboxes unchecked.
    return new LibraryBasedFrameworkSupportProvider(this, getLibraryTypeClass()) {
      @NotNull
      @Override
      public FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model) {
        return new MyGenerateConfigurable();
      }
    };
  }

  @NotNull
  public Icon getIcon() {
    return AllIcons.Javaee.WebService;
  }

  /**
   * Inner, not static, so it can reach getLibraryTypeClass of the enclosing type; addSupport reads
   * the checkbox state set in the component built here.
   */
  private class MyGenerateConfigurable extends FrameworkSupportInModuleConfigurable {
    private JCheckBox myGenerateClientCode;
    private JCheckBox myGenerateServerCode;

    private MyGenerateConfigurable() {
      myGenerateClientCode = new JCheckBox("Generate client code sample");
      myGenerateServerCode = new JCheckBox("Generate server code sample");
    }

    public JComponent createComponent() {
      final JPanel panel = new JPanel(new GridBagLayout());
      // Column 0 with a RELATIVE row puts each added component on its own row, anchored top-left
      // with no fill, so the server checkbox appears above the client one.
      final GridBagConstraints gc =
        new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      panel.add(myGenerateServerCode, gc);
      panel.add(myGenerateClientCode, gc);
      return panel;
    }

    public void addSupport(@NotNull final Module module, @NotNull final ModifiableRootModel rootModel, @NotNull final ModifiableModelsProvider modifiableModelsProvider) {
      // Read once here, these source roots and the web facet below are handed to both file writes.
      final VirtualFile[] roots = rootModel.getSourceRoots();
      // Looks up the facet by type WebFacet.ID and the name "Web", and casts the result for the
      // file helper.
      final WebFacet rootWebFacet = (WebFacet)modifiableModelsProvider.getFacetModifiableModel(module).findFacet(WebFacet.ID, "Web");
      if (myGenerateClientCode.isSelected()) {
        final Project project = module.getProject();
        // Checked before the file is written; it decides whether the editor step runs now or is
        // registered for after startup.
        final boolean initialized = project.isInitialized();
        final VirtualFile clientFile = CommonWsUtils
          .addFileToModuleFromTemplate(new String[]{"example", "HelloWorldClient.java"}, new StringBufferInputStream(
            CommonWsUtils.getDefaultClientCode("example", "HelloWorldClient", "default.webservice.rs.client.java")), false, true, roots, rootWebFacet);
        // A null result means no client file exists to open, so the editor and template step is
        // skipped.
        if (clientFile != null) {
          // opens the generated client and runs the template; deferred until startup if the project is not ready yet
          final Runnable runnable = new Runnable() {
            public void run() {
              Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, clientFile), true);
              if (editor != null) {
                CommonWsUtils.runTemplate(editor, "jaxrs");
              }
            }
          };
          if (initialized) {
            runnable.run();
          }
          else {
            StartupManager.getInstance(project).registerPostStartupActivity(runnable);
          }
        }
      }
      // The server sample is written only when the module has at least one source root, for
      // example roots.length == 1 passes and 0 skips it.
      if (myGenerateServerCode.isSelected() && roots.length > 0) {
        // Parameters go in as alternating name/value pairs, which here gives package "example" and
        // class "HelloWorld", matching the target path example/HelloWorld.java.
        final String serviceBody = CommonWsUtils.getFromFileTemplateWithCustomParameters("rest.webservice.java",
                                                                                                new String[] {
                                                                                                  "PACKAGE_NAME", "example",
                                                                                                  "CLASS_NAME", "HelloWorld"
                                                                                                });
        // The returned file is not used, so no editor is opened for the server sample.
        CommonWsUtils
          .addFileToModuleFromTemplate(new String[]{"example", "HelloWorld.java"}, new StringBufferInputStream(serviceBody), false, true, roots,
                                       rootWebFacet);

      }
    }

    @Override
    public CustomLibraryDescription createLibraryDescription() {
      // Uses the same library type class as the provider, so the offered library matches the
      // framework type.
      return DownloadableLibraryService.getInstance().createDescriptionForType(getLibraryTypeClass());
    }
  }
}
