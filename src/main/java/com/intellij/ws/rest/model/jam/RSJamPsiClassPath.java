/*
 * Wraps a class as a JAM element so that the value of its path annotation can be read. META tells
 * JAM how to build one from a class reference. The static getValue reads the string value
 * attribute of the first matching annotation on any owner, and the method-level path element also
 * uses it.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.semantic.SemKey;
import com.intellij.ws.rest.constants.RSAnnotations;

import org.jetbrains.annotations.Nullable;

/**
 * A resource class with its path annotation.
 */
public class RSJamPsiClassPath implements JamElement {
    /**
     * The factory only wraps the class and checks no annotation, so getResourceValue returns null
     * when the class carries none.
     */
    public static final JamClassMeta<RSJamPsiClassPath> META =
        new JamClassMeta<>(SemKey.createKey("RSJamPsiClassPath"), ref -> new RSJamPsiClassPath(ref.getPsiElement()));

    private final PsiClass myClass;

    public RSJamPsiClassPath(PsiClass psiClass) {
        myClass = psiClass;
    }

    public PsiClass getPsiElement() {
        return myClass;
    }

    @Nullable
    public String getResourceValue() {
        return getValue(myClass, RSAnnotations.PATH.all());
    }

    /**
     * The string value of the first of the annotations that the owner carries.
     */
    @Nullable
    static String getValue(PsiModifierListOwner owner, String... annotations) {
        PsiAnnotation annotation = AnnotationUtil.findAnnotation(owner, annotations);
        return annotation == null ? null : AnnotationUtil.getStringAttributeValue(annotation, "value");
    }

    public boolean isPsiValid() {
        return myClass.isValid();
    }
}
