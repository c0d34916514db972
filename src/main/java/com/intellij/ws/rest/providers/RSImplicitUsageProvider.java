/*
 * Marks REST declarations as used even though no code refers to them, so unused-declaration checks
 * skip them. A class counts as used when it has an application path, or when it is a plain class
 * with a path, declared on itself or inherited. Any member counts as read when it carries a path
 * or standard verb annotation, or a custom verb meta-annotation in a module that has the REST
 * library. A member counts as written when it carries a context or path-param annotation.
 */
package com.intellij.ws.rest.providers;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.MetaAnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.ws.rest.constants.RSAnnotations;
import com.intellij.ws.rest.model.jam.httpMethods.RSCustomHttpMethod;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

final class RSImplicitUsageProvider implements ImplicitUsageProvider {

    /**
     * Members with these annotations count as assigned even with no visible write; both javax and
     * jakarta names are listed.
     */
    private static final Collection<String> myImplicitWriteAnnotations =
        Arrays.asList(
            RSAnnotations.CONTEXT.javax(), RSAnnotations.PATH_PARAM.javax(),
            RSAnnotations.CONTEXT.jakarta(), RSAnnotations.PATH_PARAM.jakarta());

    /**
     * The path annotation and seven verbs, each in javax and jakarta form, giving sixteen names.
     */
    private static final Collection<String> myImplicitReadAnnotations =
        Arrays.asList(
            RSAnnotations.PATH.javax(), RSAnnotations.GET.javax(), RSAnnotations.PUT.javax(),
            RSAnnotations.DELETE.javax(), RSAnnotations.POST.javax(), RSAnnotations.HEAD.javax(),
            RSAnnotations.PATCH.javax(), RSAnnotations.OPTIONS.javax(),
            RSAnnotations.PATH.jakarta(), RSAnnotations.GET.jakarta(), RSAnnotations.PUT.jakarta(),
            RSAnnotations.DELETE.jakarta(), RSAnnotations.POST.jakarta(), RSAnnotations.HEAD.jakarta(),
            RSAnnotations.PATCH.jakarta(), RSAnnotations.OPTIONS.jakarta()
            );

    @Override
    public boolean isImplicitUsage(@NotNull PsiElement element) {
        if (element instanceof PsiClass) {
            PsiClass psiClass = (PsiClass) element;

            // Flag 0 checks only the class's own annotations.
            if (AnnotationUtil.isAnnotated(psiClass, RSAnnotations.APPLICATION_PATH.javax(), 0) ||
                AnnotationUtil.isAnnotated(psiClass, RSAnnotations.APPLICATION_PATH.jakarta(), 0)) {
                return true;
            }

            // Flag 1 also looks through the class hierarchy, so a path declared on a superclass
            // counts here.
            if (canBeResourceClass(psiClass) &&
                (AnnotationUtil.isAnnotated(psiClass, RSAnnotations.PATH.javax(), 1) ||
                 AnnotationUtil.isAnnotated(psiClass, RSAnnotations.PATH.jakarta(), 1))) {
                return true;
            }
        }
        // Classes that match neither check, and every other element, fall through to the member
        // checks.
        return isImplicitRead(element) || isImplicitWrite(element);
    }

    private static boolean canBeResourceClass(PsiClass element) {
        return !element.isAnnotationType() && !element.isEnum() && !element.isRecord() && !element.isInterface();
    }

    @Override
    public boolean isImplicitRead(@NotNull PsiElement element) {
        // Elements that are not members, such as parameters or locals, are never reported as read
        // here.
        if (!(element instanceof PsiMember)) {
            return false;
        }

        if (isAnnotated((PsiMember) element, myImplicitReadAnnotations)) {
            return true;
        }

        // The direct annotation check runs first. The meta-annotation search runs only for
        // elements inside a module whose dependencies include the REST library.
        Module module = ModuleUtilCore.findModuleForPsiElement(element);
        if (module == null) {
            return false;
        }

        if (!RSUtils.hasRestLibrary(module)) {
            return false;
        }

        return MetaAnnotationUtil.isMetaAnnotated((PsiMember)element, RSCustomHttpMethod.getMetaAnnotations(module));
    }

    @Override
    public boolean isImplicitWrite(@NotNull PsiElement element) {
        // Only direct annotations count for writes; meta-annotations are not searched.
        return element instanceof PsiMember && isAnnotated((PsiMember) element, myImplicitWriteAnnotations);
    }

    /**
     * An empty collection returns false without a lookup. Flag 0 matches only annotations placed
     * on the member itself.
     */
    public static boolean isAnnotated(final PsiMember member, final Collection<String> annotations) {
      if (annotations.isEmpty()) {
        return false;
      }
      return AnnotationUtil.isAnnotated(member, annotations, 0);
    }
}
