// Stand-in for the IDE platform API.
package com.intellij.psi.impl.source;

import com.github.javaparser.*;
import com.github.javaparser.ast.*;
import com.github.javaparser.ast.body.*;
import com.github.javaparser.ast.expr.*;
import com.github.javaparser.ast.nodeTypes.*;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.intellij.extapi.psi.*;
import com.intellij.lang.*;
import com.intellij.openapi.fileTypes.*;
import com.intellij.openapi.module.*;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.lang.reflect.Array;
import java.util.*;
import java.util.function.Function;

public class PsiJavaFileImpl extends PsiFileBase implements PsiJavaFile {
  private static final Language JAVA = new Language("JAVA") {};
  private static final IElementType TEXT = new IElementType("JAVA_TEXT", JAVA);
  private static final IElementType IDENTIFIER = new IElementType("IDENTIFIER", JAVA);
  private static final IElementType ELEMENT = new IElementType("JAVA_ELEMENT", JAVA);
  private final String myText;
  private final CompilationUnit myUnit;
  private final List<Integer> myLineStarts = new ArrayList<>(List.of(0));
  private final List<Span> mySpans = new ArrayList<>();

  private record Span(IElementType type, Function<ASTNode, PsiElement> psi, int start, int end) {
  }

  public PsiJavaFileImpl(PsiManager manager, VirtualFile file) {
    super(new FileViewProvider(manager, file, file.getName()), JAVA);
    myText = file.loadText();
    for (int i = 0; i < myText.length(); i++) {
      char c = myText.charAt(i);
      if (c == '\n' || c == '\r' && (i + 1 == myText.length() || myText.charAt(i + 1) != '\n')) myLineStarts.add(i + 1);
    }
    ParserConfiguration configuration = new ParserConfiguration().setLanguageLevel(ParserConfiguration.LanguageLevel.JAVA_17);
    // Parsing is fixed at Java 17. A file not named .java, or one that fails to parse, gets an
    // empty unit with no error elements, whereas the platform parses every Java file into a full
    // tree that marks syntax errors.
    myUnit = !"java".equals(file.getExtension()) ? new CompilationUnit() : new JavaParser(configuration).parse(myText).getResult().orElseGet(CompilationUnit::new);
    for (TypeDeclaration<?> type : myUnit.getTypes()) collect(type);
    ASTNode root = build();
    setNode(root, null);
    root.setPsi(this);
  }

  private int offset(Position position) {
    return myLineStarts.get(position.line - 1) + position.column - 1;
  }

  private int start(Node node) {
    return offset(node.getBegin().orElseThrow());
  }

  private int end(Node node) {
    return offset(node.getEnd().orElseThrow()) + 1;
  }

  /**
   * Only type, method, field and parameter declarations become elements, along with their
   * modifiers, annotations, names and the string literals inside annotations. Every other stretch
   * of text is a plain leaf, unlike the platform's full Java tree of statements and expressions.
   */
  private void collect(Node node) {
    if (node instanceof TypeDeclaration<?> type) {
      owner(node, aNode -> new ClassImpl(aNode, type), type.getAnnotations(), type.getModifiers(), type.getName());
      type.getMembers().forEach(this::collect);
    }
    else if (node instanceof CallableDeclaration<?> callable) {
      owner(node, aNode -> new MethodImpl(aNode, node), callable.getAnnotations(), callable.getModifiers(), callable.getName());
      callable.getParameters().forEach(this::collect);
    }
    else if (node instanceof AnnotationMemberDeclaration member) {
      owner(node, aNode -> new MethodImpl(aNode, node), member.getAnnotations(), member.getModifiers(), member.getName());
    }
    else if (node instanceof FieldDeclaration field) {
      // A declaration such as int a, b; yields a single field named after its first variable,
      // whereas the platform makes one field per variable.
      owner(node, aNode -> new FieldImpl(aNode, field), field.getAnnotations(), field.getModifiers(), field.getVariable(0).getName());
    }
    else if (node instanceof Parameter parameter) {
      owner(node, aNode -> new ParameterImpl(aNode, parameter), parameter.getAnnotations(), parameter.getModifiers(), parameter.getName());
    }
  }

  private void owner(Node node, Function<ASTNode, PsiElement> psi, List<AnnotationExpr> annotations, List<Modifier> modifiers, SimpleName name) {
    mySpans.add(new Span(ELEMENT, psi, start(node), end(node)));
    List<Node> parts = new ArrayList<>(annotations);
    parts.addAll(modifiers);
    int start = parts.stream().mapToInt(this::start).min().orElse(start(node));
    mySpans.add(new Span(ELEMENT, ModifierListImpl::new, start, parts.stream().mapToInt(this::end).max().orElse(start)));
    for (AnnotationExpr annotation : annotations) {
      mySpans.add(new Span(ELEMENT, aNode -> new AnnotationImpl(aNode, annotation), start(annotation), end(annotation)));
      for (StringLiteralExpr literal : annotation.findAll(StringLiteralExpr.class)) {
        mySpans.add(new Span(ELEMENT, aNode -> new LiteralImpl(aNode, literal), start(literal), end(literal)));
      }
    }
    mySpans.add(new Span(IDENTIFIER, IdentifierImpl::new, start(name), end(name)));
  }

  private ASTNode build() {
    mySpans.sort(Comparator.comparingInt(Span::start).thenComparing(Span::end, Comparator.reverseOrder()));
    ASTNode root = new ASTNode(ELEMENT, null);
    Deque<ASTNode> nodes = new ArrayDeque<>(List.of(root));
    Deque<Integer> ends = new ArrayDeque<>(List.of(myText.length()));
    int pos = 0;
    for (Span span : mySpans) {
      while (span.start >= ends.peek()) pos = close(nodes, ends, pos);
      pos = text(nodes.peek(), pos, span.start);
      ASTNode node = new ASTNode(span.type, span.type == IDENTIFIER ? myText.substring(span.start, span.end) : null);
      node.setPsi(span.psi.apply(node));
      nodes.peek().addChild(node);
      if (node.isLeaf()) {
        pos = span.end;
      }
      else {
        nodes.push(node);
        ends.push(span.end);
      }
    }
    while (!nodes.isEmpty()) pos = close(nodes, ends, pos);
    return root;
  }

  private int close(Deque<ASTNode> nodes, Deque<Integer> ends, int pos) {
    text(nodes.pop(), pos, ends.peek());
    return ends.pop();
  }

  private int text(ASTNode parent, int from, int to) {
    if (to > from) {
      ASTNode leaf = new ASTNode(TEXT, myText.substring(from, to));
      leaf.setPsi(new LeafPsiElement(leaf));
      parent.addChild(leaf);
    }
    return Math.max(from, to);
  }

  private String qualify(String name) {
    int dot = name.indexOf('.');
    String first = dot < 0 ? name : name.substring(0, dot);
    List<String> packages = new ArrayList<>(List.of(getPackageName()));
    for (ImportDeclaration anImport : myUnit.getImports()) {
      if (anImport.isStatic()) continue;
      if (anImport.isAsterisk()) packages.add(anImport.getNameAsString());
      else if (anImport.getName().getIdentifier().equals(first)) return anImport.getNameAsString() + name.substring(first.length());
    }
    packages.add("java.lang");
    for (String aPackage : packages) {
      String qualified = aPackage.isEmpty() ? name : aPackage + "." + name;
      if (findClass(qualified) != null) return qualified;
    }
    return name;
  }

  private PsiClass findClass(String qualifiedName) {
    Module module = ModuleUtilCore.findModuleForPsiElement(this);
    GlobalSearchScope scope = module != null ? module.getModuleWithDependenciesAndLibrariesScope(false) : GlobalSearchScope.allScope(getProject());
    return JavaPsiFacade.getInstance(getProject()).findClass(qualifiedName, scope);
  }

  @SuppressWarnings("unchecked")
  private static <T> T[] children(PsiElement element, Class<T> aClass) {
    return PsiTreeUtil.getChildrenOfTypeAsList(element, (Class<? extends PsiElement>)aClass).toArray((T[])Array.newInstance(aClass, 0));
  }

  @Override
  public String getPackageName() {
    return myUnit.getPackageDeclaration().map(NodeWithName::getNameAsString).orElse("");
  }

  @Override
  public PsiClass[] getClasses() {
    return children(this, PsiClass.class);
  }

  @Override
  public FileType getFileType() {
    // This returns UnknownFileType, whereas the platform reports the Java file type for a Java
    // file.
    return UnknownFileType.INSTANCE;
  }

  private static class Owner extends ASTWrapperPsiElement {
    Owner(ASTNode node) {
      super(node);
    }

    public PsiModifierList getModifierList() {
      return PsiTreeUtil.getChildOfType(this, PsiModifierList.class);
    }

    /**
     * Only keywords written in the source count, so implicit modifiers such as public on interface
     * methods give false here, unlike the platform.
     */
    public boolean hasModifierProperty(String name) {
      PsiModifierList list = getModifierList();
      if (list == null) return false;
      StringBuilder words = new StringBuilder();
      for (PsiElement child : list.getChildren()) if (!(child instanceof PsiAnnotation)) words.append(' ').append(child.getText());
      return List.of(words.toString().trim().split("\\s+")).contains(name);
    }

    public String getName() {
      PsiIdentifier identifier = PsiTreeUtil.getChildOfType(this, PsiIdentifier.class);
      return identifier == null ? null : identifier.getText();
    }

    public PsiClass getContainingClass() {
      return getParent() instanceof PsiClass aClass ? aClass : null;
    }
  }

  private final class ClassImpl extends Owner implements PsiClass {
    private final TypeDeclaration<?> myDeclaration;

    ClassImpl(ASTNode node, TypeDeclaration<?> declaration) {
      super(node);
      myDeclaration = declaration;
    }

    @Override
    public String getQualifiedName() {
      PsiClass outer = getContainingClass();
      String prefix = outer != null ? outer.getQualifiedName() : getPackageName();
      return prefix.isEmpty() ? getName() : prefix + "." + getName();
    }

    @Override
    public boolean isInterface() {
      return isAnnotationType() || myDeclaration instanceof ClassOrInterfaceDeclaration declaration && declaration.isInterface();
    }

    @Override
    public boolean isAnnotationType() {
      return myDeclaration instanceof AnnotationDeclaration;
    }

    @Override
    public boolean isEnum() {
      return myDeclaration instanceof EnumDeclaration;
    }

    @Override
    public boolean isRecord() {
      return myDeclaration instanceof RecordDeclaration;
    }

    @Override
    public PsiMethod[] getMethods() {
      return children(this, PsiMethod.class);
    }

    @Override
    public PsiField[] getFields() {
      return children(this, PsiField.class);
    }

    @Override
    public PsiClass[] getInnerClasses() {
      return children(this, PsiClass.class);
    }

    @Override
    public PsiClass[] getSupers() {
      List<ClassOrInterfaceType> types = new ArrayList<>();
      if (myDeclaration instanceof NodeWithExtends<?> declaration) types.addAll(declaration.getExtendedTypes());
      if (myDeclaration instanceof NodeWithImplements<?> declaration) types.addAll(declaration.getImplementedTypes());
      return types.stream().map(type -> findClass(qualify(type.getNameWithScope()))).filter(Objects::nonNull).toArray(PsiClass[]::new);
    }
  }

  private PsiType type(Node node) {
    if (!(node instanceof NodeWithType<?, ?> typed)) return null;
    String text = typed.getTypeAsString();
    return typed.getType() instanceof ClassOrInterfaceType ? new PsiClassType(text, () -> findClass(qualify(text))) : new PsiType(text);
  }

  private final class MethodImpl extends Owner implements PsiMethod {
    private final Node myDeclaration;

    MethodImpl(ASTNode node, Node declaration) {
      super(node);
      myDeclaration = declaration;
    }

    @Override
    public PsiType getReturnType() {
      return type(myDeclaration);
    }

    @Override
    public PsiParameter[] getParameters() {
      return children(this, PsiParameter.class);
    }

    @Override
    public boolean isConstructor() {
      return myDeclaration instanceof ConstructorDeclaration;
    }
  }

  private final class FieldImpl extends Owner implements PsiField {
    private final FieldDeclaration myField;

    FieldImpl(ASTNode node, FieldDeclaration field) {
      super(node);
      myField = field;
    }

    @Override
    public PsiType getType() {
      return type(myField.getVariable(0));
    }
  }

  private final class ParameterImpl extends Owner implements PsiParameter {
    private final Parameter myParameter;

    ParameterImpl(ASTNode node, Parameter parameter) {
      super(node);
      myParameter = parameter;
    }

    @Override
    public PsiType getType() {
      return type(myParameter);
    }
  }

  private static final class ModifierListImpl extends ASTWrapperPsiElement implements PsiModifierList {
    ModifierListImpl(ASTNode node) {
      super(node);
    }

    @Override
    public PsiAnnotation[] getAnnotations() {
      return children(this, PsiAnnotation.class);
    }
  }

  private static final class IdentifierImpl extends LeafPsiElement implements PsiIdentifier {
    IdentifierImpl(ASTNode node) {
      super(node);
    }
  }

  private static final class LiteralImpl extends ASTWrapperPsiElement implements PsiLiteralExpression {
    private final StringLiteralExpr myLiteral;

    LiteralImpl(ASTNode node, StringLiteralExpr literal) {
      super(node);
      myLiteral = literal;
    }

    @Override
    public Object getValue() {
      return myLiteral.asString();
    }

    @Override
    public PsiReference[] getReferences() {
      return ReferenceProvidersRegistry.getReferencesFromProviders(this);
    }
  }

  public final class AnnotationImpl extends ASTWrapperPsiElement implements PsiAnnotation {
    private final AnnotationExpr myAnnotation;

    AnnotationImpl(ASTNode node, AnnotationExpr annotation) {
      super(node);
      myAnnotation = annotation;
    }

    @Override
    public String getQualifiedName() {
      return qualify(myAnnotation.getNameAsString());
    }

    @Override
    public PsiClass resolveAnnotationType() {
      return findClass(getQualifiedName());
    }

    public String getStringValue(String attribute) {
      Expression value = null;
      if (myAnnotation instanceof SingleMemberAnnotationExpr single && attribute.equals("value")) value = single.getMemberValue();
      if (myAnnotation instanceof NormalAnnotationExpr normal) {
        for (MemberValuePair pair : normal.getPairs()) {
          if (pair.getNameAsString().equals(attribute)) value = pair.getValue();
        }
      }
      if (value instanceof ArrayInitializerExpr array) {
        return String.join(", ", array.getValues().stream().filter(StringLiteralExpr.class::isInstance).map(v -> ((StringLiteralExpr)v).asString()).toList());
      }
      return value instanceof StringLiteralExpr literal ? literal.asString() : null;
    }
  }
}
