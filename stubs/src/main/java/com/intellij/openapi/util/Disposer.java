// Stand-in for the IDE platform API.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.*;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<>();

  public static synchronized void register(Disposable parent, Disposable child) {
    ourChildren.computeIfAbsent(parent, key -> new ArrayList<>()).add(child);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      children = ourChildren.remove(disposable);
      ourChildren.values().forEach(list -> list.remove(disposable));
    }
    for (int i = children == null ? -1 : children.size() - 1; i >= 0; i--) dispose(children.get(i));
    disposable.dispose();
  }
}
