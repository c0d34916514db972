// Stand-in for the IDE platform API.
package com.intellij.extapi.psi;

import com.intellij.lang.*;
import com.intellij.openapi.fileEditor.*;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.*;
import com.intellij.pom.Navigatable;
import com.intellij.psi.*;

import java.util.List;

public class ASTWrapperPsiElement extends UserDataHolderBase implements PsiElement, Navigatable {
  private ASTNode myNode;

  public ASTWrapperPsiElement(ASTNode node) {
    myNode = node;
  }

  protected void setNodeInternal(ASTNode node) {
    myNode = node;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  @Override
  public Language getLanguage() {
    // Takes the containing file's language and gives null for a file or a detached element,
    // whereas the platform reads it from the node's element type.
    PsiFile file = getContainingFile();
    return file == null || file == this ? null : file.getLanguage();
  }

  @Override
  public PsiElement getParent() {
    ASTNode parent = myNode.getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  @Override
  public PsiElement[] getChildren() {
    List<ASTNode> children = myNode.getChildList();
    PsiElement[] result = new PsiElement[children.size()];
    for (int i = 0; i < result.length; i++) result[i] = children.get(i).getPsi();
    return result;
  }

  private static PsiElement psi(ASTNode node) {
    return node == null ? null : node.getPsi();
  }

  @Override
  public PsiElement getFirstChild() {
    return psi(myNode.getFirstChildNode());
  }

  @Override
  public PsiElement getLastChild() {
    return psi(myNode.getLastChildNode());
  }

  @Override
  public PsiElement getNextSibling() {
    return psi(myNode.getTreeNext());
  }

  @Override
  public PsiElement getPrevSibling() {
    return psi(myNode.getTreePrev());
  }

  @Override
  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  @Override
  public int getTextOffset() {
    return myNode.getStartOffset();
  }

  @Override
  public int getStartOffsetInParent() {
    ASTNode parent = myNode.getTreeParent();
    return parent == null ? 0 : myNode.getStartOffset() - parent.getStartOffset();
  }

  @Override
  public int getTextLength() {
    return myNode.getTextLength();
  }

  @Override
  public String getText() {
    return myNode.getText();
  }

  @Override
  public boolean textMatches(CharSequence text) {
    return getText().contentEquals(text);
  }

  @Override
  public PsiFile getContainingFile() {
    ASTNode node = myNode;
    while (node.getTreeParent() != null) node = node.getTreeParent();
    return node.getPsi() instanceof PsiFile ? (PsiFile)node.getPsi() : null;
  }

  @Override
  public Project getProject() {
    return getManager().getProject();
  }

  @Override
  public PsiManager getManager() {
    PsiFile file = getContainingFile();
    return file.getManager();
  }

  @Override
  public boolean isValid() {
    return getContainingFile() != null;
  }

  @Override
  public PsiElement findElementAt(int offset) {
    ASTNode leaf = myNode.findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  @Override
  public PsiReference[] getReferences() {
    return PsiReference.EMPTY_ARRAY;
  }

  @Override
  public PsiReference getReference() {
    PsiReference[] references = getReferences();
    return references.length == 0 ? null : references[0];
  }

  protected ParserDefinition getParserDefinition() {
    return ((PsiFileBase)getContainingFile()).getParserDefinition();
  }

  private static ASTNode copy(PsiElement element) {
    ParserDefinition definition = ((ASTWrapperPsiElement)element).getParserDefinition();
    ASTNode copy = copyNode(element.getNode());
    PsiFileFactory.createPsi(copy, definition);
    return copy;
  }

  private static ASTNode copyNode(ASTNode node) {
    ASTNode copy = new ASTNode(node.getElementType(), node.isLeaf() ? node.getText() : null);
    copy.setErrorDescription(node.getErrorDescription());
    for (ASTNode child : node.getChildList()) copy.addChild(copyNode(child));
    return copy;
  }

  @Override
  public PsiElement add(PsiElement element) {
    ASTNode copy = copy(element);
    myNode.addChild(copy);
    changed();
    return copy.getPsi();
  }

  @Override
  public PsiElement addBefore(PsiElement element, PsiElement anchor) {
    if (anchor == null) return add(element);
    ASTNode copy = copy(element);
    myNode.addChild(copy, anchor.getNode());
    changed();
    return copy.getPsi();
  }

  @Override
  public PsiElement addAfter(PsiElement element, PsiElement anchor) {
    ASTNode next = anchor == null ? myNode.getFirstChildNode() : anchor.getNode().getTreeNext();
    ASTNode copy = copy(element);
    myNode.addChild(copy, next);
    changed();
    return copy.getPsi();
  }

  @Override
  public PsiElement replace(PsiElement newElement) {
    PsiFile file = getContainingFile();
    ASTNode copy = copy(newElement);
    myNode.getTreeParent().replaceChild(myNode, copy);
    ((ASTWrapperPsiElement)file).changed();
    return copy.getPsi();
  }

  @Override
  public void delete() {
    PsiFile file = getContainingFile();
    myNode.getTreeParent().removeChild(myNode);
    if (file != null) ((ASTWrapperPsiElement)file).changed();
  }

  protected void changed() {
    PsiFile file = getContainingFile();
    if (file != null && file != this) ((ASTWrapperPsiElement)file).changed();
  }

  public void navigate(boolean requestFocus) {
    new OpenFileDescriptor(getProject(), getContainingFile().getVirtualFile(), getTextOffset()).navigate(requestFocus);
  }

  @Override
  public PsiElement getNavigationElement() {
    return this;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myNode.getElementType() + ")";
  }
}
