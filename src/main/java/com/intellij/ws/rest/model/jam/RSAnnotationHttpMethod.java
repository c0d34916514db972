/*
 * Wraps an annotation class created through META and reads from it the verb that the HTTP-method
 * annotation declares. The value is looked up under both the javax and the jakarta name by
 * RSJamPsiClassPath.getValue.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.semantic.SemKey;
import com.intellij.ws.rest.constants.RSAnnotations;

import org.jetbrains.annotations.Nullable;

/**
 * An annotation type that carries the HTTP-method annotation, and so names a verb.
 */
public class RSAnnotationHttpMethod implements JamElement {
    public static final JamClassMeta<RSAnnotationHttpMethod> META =
        new JamClassMeta<>(SemKey.createKey("RSAnnotationHttpMethod"), ref -> new RSAnnotationHttpMethod(ref.getPsiElement()));

    private final PsiClass myClass;

    public RSAnnotationHttpMethod(PsiClass annotationClass) {
        myClass = annotationClass;
    }

    @Nullable
    public String getMetaHttpMethodName() {
        // The result may be null, as the method's annotation allows, so callers must handle
        // annotation classes that name no verb.
        return RSJamPsiClassPath.getValue(myClass, RSAnnotations.HTTP_METHOD.all());
    }
}
