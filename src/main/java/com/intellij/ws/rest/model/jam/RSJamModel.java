/*
 * Queries JAM for REST resources within a search scope: the classes that carry the path annotation
 * under either package name, and the verb-annotated methods of a given class. The model holds only
 * the project, so getModel makes a fresh instance on every call and nothing is cached here.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ws.rest.constants.RSAnnotations;

import java.util.ArrayList;
import java.util.List;

/**
 * The REST resources of a project or module, read from the JAM elements that RSSemContributor registers.
 */
public final class RSJamModel {
    private final Project myProject;

    private RSJamModel(Project project) {
        myProject = project;
    }

    public static RSJamModel getModel(Project project) {
        return new RSJamModel(project);
    }

    public List<RSJamPsiClassPath> getPsiClassPaths(Module module) {
        return getPsiClassPaths(GlobalSearchScope.moduleScope(module));
    }

    /**
     * The scope comes from the argument, but the JamService queried is that of the project the
     * model was made for.
     */
    public List<RSJamPsiClassPath> getPsiClassPaths(Project project) {
        return getPsiClassPaths(GlobalSearchScope.projectScope(project));
    }

    private List<RSJamPsiClassPath> getPsiClassPaths(GlobalSearchScope scope) {
        List<RSJamPsiClassPath> result = new ArrayList<>();
        // There is one query per fully qualified name, javax first, and the results are appended
        // in that order.
        for (String annotation : RSAnnotations.PATH.all()) {
            result.addAll(JamService.getJamService(myProject).getJamClassElements(RSJamPsiClassPath.META, annotation, scope));
        }
        return result;
    }

    public List<RSHttpMethod> getHttpMethods(PsiClass psiClass) {
        List<RSHttpMethod> result = new ArrayList<>();
        // getMethods returns only the methods declared in this class, so resource methods
        // inherited from a superclass are not listed.
        for (PsiMethod method : psiClass.getMethods()) {
            RSHttpMethod httpMethod = JamService.getJamService(myProject).getJamElement(RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, method);
            // Methods without a verb element are skipped, and the rest keep their declaration
            // order.
            if (httpMethod != null) {
                result.add(httpMethod);
            }
        }
        return result;
    }
}
