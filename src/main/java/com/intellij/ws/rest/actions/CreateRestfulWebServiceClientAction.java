/*
 * Adds a new-file action that writes a RESTful web service client class from the
 * default.webservice.rs.client.java template through CommonWsUtils.getDefaultClientCode, shown
 * with the web service client icon and offered only in modules with a REST library.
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

public class CreateRestfulWebServiceClientAction extends AbstractCreateWebServiceAction {
  /**
   * A single bundle key serves as action text, description and kind name.
   */
  public static final String RESTFUL_CLIENT_SERVICE_DISPLAY_NAME_KEY = "restful.client.service.display.name";

  public CreateRestfulWebServiceClientAction() {
    super(RSBundle.message(RESTFUL_CLIENT_SERVICE_DISPLAY_NAME_KEY),
          RSBundle.message(RESTFUL_CLIENT_SERVICE_DISPLAY_NAME_KEY),
          AllIcons.Javaee.WebServiceClient);
  }

  protected String getKindName() {
    return RSBundle.message(RESTFUL_CLIENT_SERVICE_DISPLAY_NAME_KEY);
  }


  protected String buildText(final String packageQName, final String className, final PsiFile targetFile) {
    return CommonWsUtils.getDefaultClientCode(packageQName, className, "default.webservice.rs.client.java");
  }

  @Override
  protected boolean isAvailable(final DataContext dataContext) {
    Module module = LangDataKeys.MODULE.getData(dataContext);

    // A null module or a refusal from the base class ends the check before RSUtils.hasRestLibrary
    // is called.
    return super.isAvailable(dataContext) && module != null && RSUtils.hasRestLibrary(module);
  }

}
