package com.intellij.ws.inspections;

import com.intellij.psi.PsiClass;
import com.intellij.ws.index.FileBasedWSIndex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the web-services inspections: what they know about a class's deployment.
 */
public abstract class BaseWebServicesInspection {
  @NotNull
  public static ClassContext getClassContext(@NotNull PsiClass psiClass) {
    return new ClassContext(FileBasedWSIndex.getInstance().getWsEntries(psiClass).length > 0);
  }

  public static final class ClassContext {
    private final boolean myExternallyBound;

    ClassContext(boolean externallyBound) {
      myExternallyBound = externallyBound;
    }

    /**
     * True when a deployment descriptor binds the class, not its annotations alone.
     */
    public boolean isExternallyBound() {
      return myExternallyBound;
    }
  }
}
