// Stand-in for the IDE platform API.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.*;

import java.util.*;

/**
 * The platform's ASTNode is an interface over its tree elements, but this class holds children in
 * a plain list and recomputes text, lengths and start offsets by walking the tree on every call.
 */
public class ASTNode {
  private final IElementType myType;
  private final String myLeafText;
  private final List<ASTNode> myChildren = new ArrayList<>();
  private ASTNode myParent;
  private PsiElement myPsi;
  private String myErrorDescription;

  public ASTNode(IElementType type, String leafText) {
    myType = type;
    myLeafText = leafText;
  }

  public IElementType getElementType() {
    return myType;
  }

  public boolean isLeaf() {
    return myLeafText != null;
  }

  public String getText() {
    if (myLeafText != null) return myLeafText;
    StringBuilder sb = new StringBuilder();
    for (ASTNode child : myChildren) sb.append(child.getText());
    return sb.toString();
  }

  public int getTextLength() {
    if (myLeafText != null) return myLeafText.length();
    int length = 0;
    for (ASTNode child : myChildren) length += child.getTextLength();
    return length;
  }

  public int getStartOffset() {
    if (myParent == null) return 0;
    int offset = myParent.getStartOffset();
    for (ASTNode sibling : myParent.myChildren) {
      if (sibling == this) break;
      offset += sibling.getTextLength();
    }
    return offset;
  }

  public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  public ASTNode getTreeParent() {
    return myParent;
  }

  public List<ASTNode> getChildList() {
    return myChildren;
  }

  public ASTNode[] getChildren(TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (ASTNode child : myChildren) {
      if (filter == null || filter.contains(child.myType)) result.add(child);
    }
    return result.toArray(new ASTNode[0]);
  }

  public ASTNode getFirstChildNode() {
    return myChildren.isEmpty() ? null : myChildren.get(0);
  }

  public ASTNode getLastChildNode() {
    return myChildren.isEmpty() ? null : myChildren.get(myChildren.size() - 1);
  }

  public ASTNode getTreeNext() {
    if (myParent == null) return null;
    int i = myParent.myChildren.indexOf(this);
    return i + 1 < myParent.myChildren.size() ? myParent.myChildren.get(i + 1) : null;
  }

  public ASTNode getTreePrev() {
    if (myParent == null) return null;
    int i = myParent.myChildren.indexOf(this);
    return i > 0 ? myParent.myChildren.get(i - 1) : null;
  }

  public ASTNode findChildByType(IElementType type) {
    for (ASTNode child : myChildren) {
      if (child.myType == type) return child;
    }
    return null;
  }

  public ASTNode findLeafElementAt(int offset) {
    if (myLeafText != null) return offset >= 0 && offset < myLeafText.length() ? this : null;
    for (ASTNode child : myChildren) {
      int length = child.getTextLength();
      if (offset < length) {
        ASTNode found = child.findLeafElementAt(offset);
        if (found != null) return found;
      }
      offset -= length;
      if (offset < 0) return null;
    }
    return null;
  }

  public void addChild(ASTNode child) {
    addChild(child, null);
  }

  public void addChild(ASTNode child, ASTNode anchorBefore) {
    if (child.myParent != null) child.myParent.removeChild(child);
    child.myParent = this;
    int index = anchorBefore == null ? myChildren.size() : myChildren.indexOf(anchorBefore);
    myChildren.add(index, child);
  }

  public void removeChild(ASTNode child) {
    myChildren.remove(child);
    child.myParent = null;
  }

  public void replaceChild(ASTNode oldChild, ASTNode newChild) {
    addChild(newChild, oldChild);
    removeChild(oldChild);
  }

  /**
   * Returns only what setPsi stored, and null otherwise, whereas the platform creates the PSI
   * element on first request.
   */
  public PsiElement getPsi() {
    return myPsi;
  }

  public <T extends PsiElement> T getPsi(Class<T> clazz) {
    return clazz.cast(myPsi);
  }

  public void setPsi(PsiElement psi) {
    myPsi = psi;
  }

  public String getErrorDescription() {
    return myErrorDescription;
  }

  public void setErrorDescription(String errorDescription) {
    myErrorDescription = errorDescription;
  }

  @Override
  public String toString() {
    return myType + (myLeafText != null ? "('" + myLeafText + "')" : "");
  }
}
