/*
 * Represents a resource method answering PATCH; META passes the verb name and this constructor to
 * the base meta helper.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

public class RSPatchMethod extends RSHttpMethod {
    public static final JamMethodMeta<RSPatchMethod> META = meta("PATCH", RSPatchMethod::new);

    public RSPatchMethod(PsiMethod method) {
        super("PATCH", method);
    }
}
