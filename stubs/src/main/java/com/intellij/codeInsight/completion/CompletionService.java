// Stand-in for the IDE platform API.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.*;
import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.util.Key;
import com.intellij.psi.*;

import java.util.*;

public final class CompletionService {
  private static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";
  static final Key<String> PREFIX = Key.create("completion.prefix");
  private static final Key<Integer> END = Key.create("completion.replacement.end");
  private static final Map<Map<String, String>, CompletionContributor> ourContributors = new LinkedHashMap<>();

  private CompletionService() {
  }

  private static synchronized List<CompletionContributor> getContributors(PsiFile file) {
    List<CompletionContributor> result = new ArrayList<>();
    for (Map<String, String> entry : PluginXml.extensions("com.intellij.completion.contributor")) {
      // Only contributors registered for the file's exact language ID are used; the platform also
      // runs those registered for "any" and for base languages.
      if (!file.getLanguage().getID().equals(entry.get("language"))) continue;
      result.add(ourContributors.computeIfAbsent(entry, e -> (CompletionContributor)PluginXml.instantiate(e)));
    }
    return result;
  }

  public static List<LookupElement> complete(PsiFile file, int offset) {
    String text = file.getText();
    int start = offset;
    int end = offset;
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
    while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) end++;
    List<CompletionContributor> contributors = getContributors(file);
    CompletionInitializationContext context = new CompletionInitializationContext(file, offset, end);
    for (CompletionContributor contributor : contributors) contributor.beforeCompletion(context);
    String copyText = text.substring(0, offset) + DUMMY_IDENTIFIER + text.substring(offset);
    PsiFile copy = PsiFileFactory.getInstance(file.getProject()).createFileFromText(file.getName(), file.getLanguage(), copyText);
    CompletionParameters parameters = new CompletionParameters(copy.findElementAt(offset), file, offset);
    List<LookupElement> items = new ArrayList<>();
    for (CompletionContributor contributor : contributors) {
      // Items stay in the order the contributors add them, with no sorting; the platform's lookup
      // orders them with weighers.
      contributor.fillCompletionVariants(parameters, new CompletionResultSet(text.substring(start, offset), items));
    }
    for (LookupElement item : items) item.putUserData(END, context.getReplacementOffset());
    return items;
  }

  public static void insert(Editor editor, LookupElement item) {
    Document document = editor.getDocument();
    int start = editor.getCaretModel().getOffset() - item.getUserData(PREFIX).length();
    document.replaceString(start, item.getUserData(END), item.getLookupString());
    int tail = start + item.getLookupString().length();
    editor.getCaretModel().moveToOffset(tail);
    PsiDocumentManager.getInstance(editor.getProject()).commitDocument(document);
    item.handleInsert(new InsertionContext(editor, tail));
  }
}
