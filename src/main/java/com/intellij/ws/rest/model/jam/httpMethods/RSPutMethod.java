/*
 * Represents a resource method answering PUT; META passes the verb name and this constructor to
 * the base meta helper.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

public class RSPutMethod extends RSHttpMethod {
    public static final JamMethodMeta<RSPutMethod> META = meta("PUT", RSPutMethod::new);

    public RSPutMethod(PsiMethod method) {
        super("PUT", method);
    }
}
