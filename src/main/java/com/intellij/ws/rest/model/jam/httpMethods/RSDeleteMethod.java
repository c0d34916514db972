/*
 * Represents a resource method answering DELETE; META passes the verb name and this constructor to
 * the base meta helper.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

public class RSDeleteMethod extends RSHttpMethod {
    public static final JamMethodMeta<RSDeleteMethod> META = meta("DELETE", RSDeleteMethod::new);

    public RSDeleteMethod(PsiMethod method) {
        super("DELETE", method);
    }
}
