// Stand-in for the IDE platform API.
package com.intellij.jam.reflect;

import com.intellij.jam.JamElement;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.*;
import com.intellij.semantic.*;

import java.util.function.Function;

public class JamMemberMeta<Psi extends PsiModifierListOwner, T extends JamElement> {
  private final SemKey<T> myKey;
  private final Function<PsiElementRef<Psi>, ? extends T> myCreator;

  public JamMemberMeta(JamMemberMeta<?, ?> parent, SemKey<T> key, Function<PsiElementRef<Psi>, ? extends T> creator) {
    myKey = key;
    myCreator = creator;
  }

  public SemKey<T> getJamKey() {
    return myKey;
  }

  public T createJamElement(PsiElementRef<Psi> ref) {
    return myCreator.apply(ref);
  }

  public T getJamElement(Psi psi) {
    return SemService.getSemService(psi.getProject()).getSemElement(myKey, psi);
  }

  public void register(SemRegistrar registrar, ElementPattern<? extends Psi> pattern) {
    registrar.registerSemElementProvider(myKey, pattern, (Psi psi) -> createJamElement(PsiElementRef.real(psi)));
  }
}
