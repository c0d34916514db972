/*
 * Represents a resource method answering POST; META passes the verb name and this constructor to
 * the base meta helper.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

public class RSPostMethod extends RSHttpMethod {
    public static final JamMethodMeta<RSPostMethod> META = meta("POST", RSPostMethod::new);

    public RSPostMethod(PsiMethod method) {
        super("POST", method);
    }
}
