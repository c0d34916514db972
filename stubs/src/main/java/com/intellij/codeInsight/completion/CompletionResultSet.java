// Stand-in for the IDE platform API.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.List;

public class CompletionResultSet {
  private final String myPrefix;
  private final List<LookupElement> myItems;

  CompletionResultSet(String prefix, List<LookupElement> items) {
    myPrefix = prefix;
    myItems = items;
  }

  public void addElement(LookupElement element) {
    // Only a case-insensitive plain prefix is matched, unlike the platform's default matcher,
    // which also accepts camel-hump matches.
    if (element.getLookupString().regionMatches(true, 0, myPrefix, 0, myPrefix.length())) {
      element.putUserData(CompletionService.PREFIX, myPrefix);
      myItems.add(element);
    }
  }

  public CompletionResultSet withPrefixMatcher(String prefix) {
    return new CompletionResultSet(prefix, myItems);
  }
}
