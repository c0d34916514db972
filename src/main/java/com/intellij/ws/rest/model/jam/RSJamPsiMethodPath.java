/*
 * Wraps a method as a JAM element and reads its path value through the class-level helper, so
 * method and class paths are looked up the same way.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;
import com.intellij.ws.rest.constants.RSAnnotations;

import org.jetbrains.annotations.Nullable;

/**
 * A resource method with its own path annotation.
 */
public class RSJamPsiMethodPath implements JamElement {
    public static final JamMethodMeta<RSJamPsiMethodPath> META =
        new JamMethodMeta<>(SemKey.createKey("RSJamPsiMethodPath"), ref -> new RSJamPsiMethodPath(ref.getPsiElement()));

    private final PsiMethod myMethod;

    public RSJamPsiMethodPath(PsiMethod method) {
        myMethod = method;
    }

    @Nullable
    public String getResourceValue() {
        // Null when the method itself carries no path annotation.
        return RSJamPsiClassPath.getValue(myMethod, RSAnnotations.PATH.all());
    }
}
