package com.intellij.ws.rest.model.jam.httpMethods;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.constants.RSAnnotations;
import com.intellij.ws.rest.model.jam.RSHttpMethod;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * A resource method whose verb comes from an annotation type that carries the HTTP-method annotation.
 */
public class RSCustomHttpMethod extends RSHttpMethod {
    public RSCustomHttpMethod(String httpMethodName, PsiMethod method) {
        super(httpMethodName, method);
    }

    /**
     * The annotations that make an annotation type a verb; they are the same in every module.
     */
    public static Collection<String> getMetaAnnotations(@Nullable Module module) {
        return Arrays.asList(RSAnnotations.HTTP_METHOD.all());
    }

    public static boolean isKnownAnnotation(String annotationFqn) {
        return Stream.of(RSAnnotations.GET, RSAnnotations.POST, RSAnnotations.PUT, RSAnnotations.DELETE,
                         RSAnnotations.HEAD, RSAnnotations.OPTIONS, RSAnnotations.PATCH)
            .anyMatch(name -> name.javax().equals(annotationFqn) || name.jakarta().equals(annotationFqn));
    }
}
