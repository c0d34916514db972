/*
 * Static helpers for the REST support. One detects whether any GET annotation class can be found
 * in a project or module. One joins a method's class and method paths into its full resource path.
 * One takes the short name of a qualified name.
 */
package com.intellij.ws.rest.utils;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ws.rest.constants.RSAnnotations;
import com.intellij.ws.rest.model.jam.RSHttpMethod;
import com.intellij.ws.rest.model.jam.RSJamPsiClassPath;
import com.intellij.ws.rest.model.jam.RSJamPsiMethodPath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RSUtils {
    private RSUtils() {
    }

    public static boolean hasRestLibrary(@NotNull Project project) {
        return hasRestLibrary(project, GlobalSearchScope.allScope(project));
    }

    public static boolean hasRestLibrary(@Nullable Module module) {
        // A null module counts as having no library; the scope covers the module's dependencies
        // and libraries but not its tests.
        return module != null && hasRestLibrary(module.getProject(), module.getModuleWithDependenciesAndLibrariesScope(false));
    }

    private static boolean hasRestLibrary(Project project, GlobalSearchScope scope) {
        JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
        for (String name : RSAnnotations.GET.all()) {
            if (facade.findClass(name, scope) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path of the method's resource class joined with the method's own path, "/" when both are empty.
     */
    @NotNull
    public static String getResourcePath(@NotNull RSHttpMethod method) {
        PsiMethod psiMethod = method.getPsiElement();
        PsiClass psiClass = psiMethod.getContainingClass();
        // A method outside any class uses only its own path.
        RSJamPsiClassPath classPath = psiClass == null ? null : RSJamPsiClassPath.META.getJamElement(psiClass);
        RSJamPsiMethodPath methodPath = RSJamPsiMethodPath.META.getJamElement(psiMethod);
        StringBuilder path = new StringBuilder();
        // The class part comes first, and each part loses its leading and trailing slashes; empty
        // parts are skipped, so "/api/" and "/{id}" give "/api/{id}".
        for (String part : new String[]{classPath == null ? null : classPath.getResourceValue(), methodPath == null ? null : methodPath.getResourceValue()}) {
            String trimmed = part == null ? "" : part.replaceAll("^/+|/+$", "");
            if (!trimmed.isEmpty()) {
                path.append('/').append(trimmed);
            }
        }
        return path.length() == 0 ? "/" : path.toString();
    }

    public static String getShortName(String fqn) {
        // With no dot, lastIndexOf gives -1 and the whole string is returned; "a.b.C" gives "C".
        return fqn.substring(fqn.lastIndexOf('.') + 1);
    }
}
