/*
 * Represents a resource method answering OPTIONS; META passes the verb name and this constructor
 * to the base meta helper.
 */
package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

public class RSOptionsMethod extends RSHttpMethod {
    public static final JamMethodMeta<RSOptionsMethod> META = meta("OPTIONS", RSOptionsMethod::new);

    public RSOptionsMethod(PsiMethod method) {
        super("OPTIONS", method);
    }
}
