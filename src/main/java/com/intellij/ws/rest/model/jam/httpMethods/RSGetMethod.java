/*
 * Represents a resource method answering GET; META passes the verb name and this constructor to
 * the base meta helper.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

public class RSGetMethod extends RSHttpMethod {
    public static final JamMethodMeta<RSGetMethod> META = meta("GET", RSGetMethod::new);

    public RSGetMethod(PsiMethod method) {
        super("GET", method);
    }
}
