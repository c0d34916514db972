// Stand-in for the IDE platform API.
package com.intellij.psi.tree;

import java.util.*;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet();
  private final Set<IElementType> myTypes = new HashSet<>();

  private TokenSet(IElementType... types) {
    myTypes.addAll(Arrays.asList(types));
  }

  public static TokenSet create(IElementType... types) {
    return new TokenSet(types);
  }

  public boolean contains(IElementType type) {
    return myTypes.contains(type);
  }

  public IElementType[] getTypes() {
    // Order follows the hash set here, not type index.
    return myTypes.toArray(new IElementType[0]);
  }
}
