package com.intellij.ws.index;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;

import org.jetbrains.annotations.Nullable;

/**
 * One web service of a deployment descriptor: the class it names, and the attribute values that name the class
 * and, for Axis, its allowed methods. Resolving finds the named class in the project.
 */
public class WSIndexEntry {
  private final VirtualFile myFile;
  private final String myPlatform;
  private final String myServiceName;
  private final String myClassName;
  private final XmlAttribute myClassAttribute;
  private final XmlAttribute myMethodsAttribute;
  private PsiClass myClass;

  WSIndexEntry(VirtualFile file, String platform, String serviceName, String className, XmlAttribute classAttribute,
               @Nullable XmlAttribute methodsAttribute) {
    myFile = file;
    myPlatform = platform;
    myServiceName = serviceName;
    myClassName = className;
    myClassAttribute = classAttribute;
    myMethodsAttribute = methodsAttribute;
  }

  String getClassName() {
    return myClassName;
  }

  public boolean isResolved(Project project) {
    return myClass != null && myClass.isValid();
  }

  public void resolve(Project project) {
    myClass = JavaPsiFacade.getInstance(project).findClass(myClassName, GlobalSearchScope.allScope(project));
  }

  @Nullable
  public VirtualFile getFile() {
    return myFile;
  }

  /**
   * Where the descriptor declares the member: the class name for the class and, for a method, the method's name
   * in Axis's allowed methods (or the whole list for "*"). Null for a member of another class, a method that the
   * service doesn't allow, or before the entry is resolved.
   */
  @Nullable
  public TextRange getWsRange(PsiMember member) {
    PsiClass psiClass = member instanceof PsiClass c ? c : member.getContainingClass();
    if (myClass == null || psiClass == null || !myClassName.equals(psiClass.getQualifiedName())) return null;
    if (member instanceof PsiClass || myMethodsAttribute == null) return valueRange(myClassAttribute, 0, myClassName.length());
    String methods = myMethodsAttribute.getValue();
    if (methods.trim().equals("*")) return valueRange(myMethodsAttribute, 0, methods.length());
    for (int start = 0; start < methods.length(); ) {
      int end = start;
      while (end < methods.length() && !Character.isWhitespace(methods.charAt(end)) && methods.charAt(end) != ',') end++;
      if (methods.substring(start, end).equals(member.getName())) return valueRange(myMethodsAttribute, start, end);
      start = end + 1;
    }
    return null;
  }

  private static TextRange valueRange(XmlAttribute attribute, int start, int end) {
    int offset = attribute.getValueElement().getTextRange().getStartOffset() + 1;
    return new TextRange(offset + start, offset + end);
  }

  @Nullable
  public String getWsStatus(PsiMember member) {
    return getWsRange(member) == null ? null : myPlatform + " web service " + myServiceName;
  }
}
