// Stand-in for the IDE platform API.
package com.intellij.semantic;

import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;

import java.util.*;
import java.util.function.Function;

public class SemService {
  private final Project myProject;
  private Object[] myModules;
  private List<Provider> myProviders;

  private record Provider(SemKey<?> key, ElementPattern<?> place, Function<Object, ?> function) {
  }

  public SemService(Project project) {
    myProject = project;
  }

  public static SemService getSemService(Project project) {
    return project.getService(SemService.class);
  }

  @SuppressWarnings("unchecked")
  public <T> T getSemElement(SemKey<T> key, PsiElement psi) {
    // Nothing is cached per element, so matching providers run again on every call.
    for (Provider provider : providers()) {
      if (provider.key.isKindOf(key) && provider.place.accepts(psi)) {
        Object element = provider.function.apply(psi);
        if (element != null) return (T)element;
      }
    }
    return null;
  }

  private synchronized List<Provider> providers() {
    Object[] modules = ModuleManager.getInstance(myProject).getModules();
    if (!Arrays.equals(modules, myModules)) {
      myModules = modules;
      List<Provider> providers = new ArrayList<>();
      SemRegistrar registrar = new SemRegistrar() {
        @Override
        @SuppressWarnings("unchecked")
        public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends V> place, Function<? super V, ? extends T> provider) {
          providers.add(new Provider(key, place, (Function<Object, ?>)provider));
        }
      };
      for (Map<String, String> entry : PluginXml.extensions("com.intellij.semContributor")) {
        SemContributor contributor = (SemContributor)PluginXml.instantiate(entry);
        if (contributor.isAvailable(myProject)) contributor.registerSemProviders(registrar, myProject);
      }
      myProviders = providers;
    }
    return myProviders;
  }
}
