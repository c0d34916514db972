/*
 * Adds a new-file action that writes a RESTful web service class from the rest.webservice.java
 * file template, filling in PACKAGE_NAME and CLASS_NAME, and offers it only in a module with a
 * REST library.
 */
package com.intellij.ws.rest.actions;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.ws.actions.create.AbstractCreateWebServiceAction;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.utils.RSUtils;
import com.intellij.ws.utils.CommonWsUtils;

public class CreateRestfulWebServiceAction extends AbstractCreateWebServiceAction {
  /**
   * One bundle key supplies the action text, description and kind name, so all three show the same
   * string.
   */
  public static final String RESTFUL_SERVICE_DISPLAY_NAME_KEY = "restful.service.display.name";

  public CreateRestfulWebServiceAction() {
    super(RSBundle.message(RESTFUL_SERVICE_DISPLAY_NAME_KEY),
          RSBundle.message(RESTFUL_SERVICE_DISPLAY_NAME_KEY),
          AllIcons.Javaee.WebService);
  }

  protected String getKindName() {
    return RSBundle.message(RESTFUL_SERVICE_DISPLAY_NAME_KEY);
  }


  protected String buildText(final String packageQName, final String className, final PsiFile targetFile) {
    // Template parameters are passed as alternating name and value entries.
    return CommonWsUtils.getFromFileTemplateWithCustomParameters(
      "rest.webservice.java",
      new String[]{
        "PACKAGE_NAME", packageQName, "CLASS_NAME", className});
  }

  @Override
  protected boolean isAvailable(final DataContext dataContext) {
    Module module = LangDataKeys.MODULE.getData(dataContext);

    // Short-circuit order means RSUtils.hasRestLibrary runs only after the base class allows the
    // action and only with a non-null module.
    return super.isAvailable(dataContext) && module != null && RSUtils.hasRestLibrary(module);
  }

}
