/*
 * Registers semantic providers that turn REST annotations on classes, methods and annotation types
 * into model elements. Path, application path, the standard verbs and the rest-client interface
 * annotation are each bound directly through their META and an annotation pattern. Custom verbs
 * take two steps: createFunction builds a meta for a method that carries a non-standard verb
 * annotation, and registerMetaComponents creates the element from that meta. findHttpMethod reads
 * the verb name from the RSAnnotationHttpMethod element of the annotation type, so it relies on
 * the annotation-type registration made here.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.MetaAnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamMemberMeta;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemKey;
import com.intellij.semantic.SemRegistrar;
import com.intellij.semantic.SemService;
import com.intellij.ws.rest.constants.RSAnnotations;
import com.intellij.ws.rest.model.jam.httpMethods.RSCustomHttpMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSDeleteMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSGetMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSHeadMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSOptionsMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPatchMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPostMethod;
import com.intellij.ws.rest.model.jam.httpMethods.RSPutMethod;
import com.intellij.ws.rest.model.jam.microprofile.MicroprofileRegisterRestClient;
import com.intellij.ws.rest.utils.RSUtils;

import java.util.function.BiFunction;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

final class RSSemContributor extends SemContributor {

    /**
     * When the project lacks the REST library, this contributor reports itself unavailable.
     */
    @Override
    protected boolean isAvailable(@NotNull Project project) {
        return RSUtils.hasRestLibrary(project);
    }

    @Override
    public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
        // Each pattern matches an element carrying any of the names that all() returns for that
        // annotation.
        RSJamPsiClassPath.META.register(registrar, psiClass().withAnnotations(RSAnnotations.PATH.all()));
        RSJamPsiMethodPath.META.register(registrar, psiMethod().withAnnotations(RSAnnotations.PATH.all()));
        RSApplicationPath.META.register(registrar, psiClass().withAnnotations(RSAnnotations.APPLICATION_PATH.all()));

        RSDeleteMethod.META.register(registrar, psiMethod().withAnnotations(RSAnnotations.DELETE.all()));
        RSGetMethod.META.register(registrar, psiMethod().withAnnotations(RSAnnotations.GET.all()));
        RSHeadMethod.META.register(registrar, psiMethod().withAnnotations(RSAnnotations.HEAD.all()));
        RSOptionsMethod.META.register(registrar, psiMethod().withAnnotations(RSAnnotations.OPTIONS.all()));
        RSPostMethod.META.register(registrar, psiMethod().withAnnotations(RSAnnotations.POST.all()));
        RSPutMethod.META.register(registrar, psiMethod().withAnnotations(RSAnnotations.PUT.all()));
        RSPatchMethod.META.register(registrar, psiMethod().withAnnotations(RSAnnotations.PATCH.all()));

        // Only annotation declarations get this element; findHttpMethod later reads their verb
        // name from it.
        RSAnnotationHttpMethod.META.register(registrar, psiClass().isAnnotationType().withAnnotations(RSAnnotations.HTTP_METHOD.all()));

        // The pattern accepts every method, so createFunction alone decides whether a custom verb
        // element exists, and the verb string comes from findHttpMethod.
        registerMetaComponents(
            SemService.getSemService(project),
            registrar,
            psiMethod(),
            RSHttpMethod.META_KEY,
            RSHttpMethod.RS_HTTP_METHOD_JAM_KEY,
            createFunction(RSHttpMethod.RS_HTTP_METHOD_JAM_KEY, (anno, psi) -> new RSCustomHttpMethod(findHttpMethod(anno, psi), psi)));

        // Matches a single fully qualified name and only on interfaces.
        MicroprofileRegisterRestClient.META.register(registrar, psiClass().isInterface().withAnnotation("org.eclipse.microprofile.rest.client.inject.RegisterRestClient"));
    }

    /**
     * Each failed step yields "": the member lacks the annotation, its type does not resolve, or
     * the type has no RSAnnotationHttpMethod element. defaultIfEmpty maps a null or empty name to
     * "", so the result is never null.
     */
    @NotNull
    private static String findHttpMethod(String annotationName, PsiMember psiMember) {
        PsiAnnotation annotation = AnnotationUtil.findAnnotation(psiMember, annotationName);
        if (annotation == null) {
            return "";
        }

        PsiClass psiAnnotationClass = annotation.resolveAnnotationType();
        if (psiAnnotationClass == null) {
            return "";
        }

        RSAnnotationHttpMethod httpMethodOnAnnotation = RSAnnotationHttpMethod.META.getJamElement(psiAnnotationClass);
        if (httpMethodOnAnnotation == null) {
            return "";
        }

        return StringUtil.defaultIfEmpty(httpMethodOnAnnotation.getMetaHttpMethodName(), "");
    }

    /**
     * Registers two providers on the same place. The first computes the meta with metaFunction;
     * the second looks that meta up and asks it to build the element.
     */
    private static <T extends JamElement, Psi extends PsiMember> void registerMetaComponents(
        @NotNull SemService semService,
        @NotNull SemRegistrar registrar,
        @NotNull ElementPattern<? extends Psi> place,
        @NotNull SemKey<JamMemberMeta<Psi, T>> metaKey,
        @NotNull SemKey<T> semKey,
        @NotNull Function<? super Psi, ? extends JamMemberMeta<Psi, T>> metaFunction) {

        //noinspection unchecked
        registrar.registerSemElementProvider(metaKey, place, metaFunction);

        // The JAM element is built from the meta registered for the same member
        //noinspection unchecked
        registrar.registerSemElementProvider(
            semKey,
            place,
            psiMember -> {
                // If the metaKey provider gave no meta, no element is created for this member.
                final JamMemberMeta<Psi, T> meta = semService.getSemElement(metaKey, psiMember);
                return meta != null ? meta.createJamElement(PsiElementRef.real(psiMember)) : null;
            });
    }

    /**
     * The returned function produces a meta or null for one member, and producer builds the
     * element from the annotation name and the member.
     */
    private static <T extends JamElement, Psi extends PsiMember> Function<Psi, JamMemberMeta<Psi, T>> createFunction(
        @NotNull SemKey<T> semKey,
        @NotNull BiFunction<? super String, ? super Psi, ? extends T> producer) {

        return (Psi psiMember) -> {
            // In dumb mode no meta is built, so custom verbs are not recognised until indexing
            // ends.
            if (DumbService.isDumb(psiMember.getProject())) {
                return null;
            }

            // Annotation declarations never get a meta.
            if (psiMember instanceof PsiClass && ((PsiClass)psiMember).isAnnotationType()) {
                return null;
            }

            final Module module = ModuleUtilCore.findModuleForPsiElement(psiMember);
            final String annotationName;
            // Only the first matching annotation is used, even if several match; module may be
            // null here.
            PsiClass annotated = MetaAnnotationUtil.findAnnotationsByMeta(psiMember, RSCustomHttpMethod.getMetaAnnotations(module)).findFirst().orElse(null);
            // Annotations with no qualified name, and known verbs already bound through their own
            // META, are skipped. For example, a method carrying an annotation whose type is
            // meta-annotated with one of the module's meta annotations and is not a known verb
            // gets a meta.
            if (annotated != null && (annotationName = annotated.getQualifiedName()) != null && !RSCustomHttpMethod.isKnownAnnotation(annotationName)) {
                // The name is captured when the meta is built, and the element is created later
                // from the referenced member.
                return new JamMemberMeta<Psi, T>(null, semKey, ref -> producer.apply(annotationName, ref.getPsiElement()));
            }
            return null;
        };
    }
}
