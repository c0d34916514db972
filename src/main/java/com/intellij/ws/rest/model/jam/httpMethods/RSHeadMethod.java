/*
 * Represents a resource method answering HEAD; META passes the verb name and this constructor to
 * the base meta helper.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

public class RSHeadMethod extends RSHttpMethod {
    public static final JamMethodMeta<RSHeadMethod> META = meta("HEAD", RSHeadMethod::new);

    public RSHeadMethod(PsiMethod method) {
        super("HEAD", method);
    }
}
