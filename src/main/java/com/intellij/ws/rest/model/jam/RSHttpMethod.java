/*
 * Forms the base of the per-verb JAM elements on resource methods. Each subclass builds its meta
 * through meta(), which registers it under a sub-key of RS_HTTP_METHOD_JAM_KEY named after the
 * short annotation name. A lookup by the parent key therefore finds a method's element whatever
 * its verb, as RSJamModel.getHttpMethods does.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import java.util.function.Function;

/**
 * A resource method with an HTTP verb; each verb's element is found under RS_HTTP_METHOD_JAM_KEY.
 */
public abstract class RSHttpMethod implements JamElement {
    public static final SemKey<JamMemberMeta<PsiMethod, RSHttpMethod>> META_KEY = SemKey.createKey("RSHttpMethodMeta");
    public static final SemKey<RSHttpMethod> RS_HTTP_METHOD_JAM_KEY = SemKey.createKey("RSHttpMethod");

    private final String myShortAnnoName;
    private final PsiMethod myMethod;

    protected RSHttpMethod(String shortAnnoName, PsiMethod method) {
        myShortAnnoName = shortAnnoName;
        myMethod = method;
    }

    protected static <T extends RSHttpMethod> JamMethodMeta<T> meta(String shortAnnoName, Function<PsiMethod, T> creator) {
        // For example, meta("GET", creator) keys its elements under the sub-key "GET" and builds
        // each one from the annotated PsiMethod.
        return new JamMethodMeta<>(RS_HTTP_METHOD_JAM_KEY.subKey(shortAnnoName), ref -> creator.apply(ref.getPsiElement()));
    }

    public PsiMethod getPsiElement() {
        return myMethod;
    }

    public String getShortAnnoName() {
        return myShortAnnoName;
    }

    public boolean isValid() {
        // Validity follows the wrapped PSI method, so the element turns invalid once that method
        // is deleted or reparsed.
        return myMethod.isValid();
    }
}
