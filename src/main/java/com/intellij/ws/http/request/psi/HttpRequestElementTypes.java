/*
 * Defines each element type of the HTTP request language as a shared constant. Token types name
 * the lexer's pieces of text. Composite types pair a debug name with the constructor of the PSI
 * class built for that node. HttpRequestElementType.createElement calls those constructors, so
 * each composite constant decides which implementation class wraps its nodes. Fields of an
 * interface are static and final, so each type is created once, when the interface is first used.
 */
package com.intellij.ws.http.request.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.ws.http.request.psi.impl.*;

/**
 * Element types of the HTTP request language: tokens first, then composite elements.
 */
public interface HttpRequestElementTypes {
  /**
   * Token types carry only a debug name and the HTTP request language, and their toString gives
   * back that name.
   */
  IElementType REQUEST_SEPARATOR = new HttpRequestTokenType("REQUEST_SEPARATOR");
  IElementType REQUEST_METHOD = new HttpRequestTokenType("REQUEST_METHOD");
  IElementType SCHEME_NAME = new HttpRequestTokenType("SCHEME_NAME");
  IElementType SCHEME_SEPARATOR = new HttpRequestTokenType("SCHEME_SEPARATOR");
  IElementType HOST_VALUE = new HttpRequestTokenType("HOST_VALUE");
  IElementType COLON = new HttpRequestTokenType("COLON");
  IElementType PORT_SEGMENT = new HttpRequestTokenType("PORT_SEGMENT");
  IElementType SLASH = new HttpRequestTokenType("SLASH");
  IElementType SEGMENT = new HttpRequestTokenType("SEGMENT");
  IElementType QUESTION = new HttpRequestTokenType("QUESTION");
  IElementType QUERY_PARAMETER_KEY = new HttpRequestTokenType("QUERY_PARAMETER_KEY");
  IElementType EQUALS = new HttpRequestTokenType("EQUALS");
  IElementType QUERY_PARAMETER_VALUE = new HttpRequestTokenType("QUERY_PARAMETER_VALUE");
  IElementType AMPERSAND = new HttpRequestTokenType("AMPERSAND");
  IElementType FRAGMENT = new HttpRequestTokenType("FRAGMENT");
  IElementType HTTP_VERSION = new HttpRequestTokenType("HTTP_VERSION");
  IElementType FIELD_NAME = new HttpRequestTokenType("FIELD_NAME");
  IElementType FIELD_VALUE = new HttpRequestTokenType("FIELD_VALUE");
  IElementType MESSAGE_TEXT = new HttpRequestTokenType("MESSAGE_TEXT");
  IElementType INPUT_FILE_SIGN = new HttpRequestTokenType("INPUT_FILE_SIGN");
  IElementType DIFFERENCE_FILE_SIGN = new HttpRequestTokenType("DIFFERENCE_FILE_SIGN");
  IElementType FILE_PATH_PART = new HttpRequestTokenType("FILE_PATH_PART");
  IElementType MESSAGE_BOUNDARY = new HttpRequestTokenType("MESSAGE_BOUNDARY");
  /**
   * These three use the literal text as their debug name. DYNAMIC_SIGN's toString therefore gives
   * "$", which the message-body reference provider compares against to skip dynamic variables;
   * renaming it changes that check.
   */
  IElementType LBRACES = new HttpRequestTokenType("{{");
  IElementType RBRACES = new HttpRequestTokenType("}}");
  IElementType DYNAMIC_SIGN = new HttpRequestTokenType("$");
  /**
   * IDENTIFIER is the child token from which HttpDynamicVariableImpl reads its name.
   */
  IElementType IDENTIFIER = new HttpRequestTokenType("IDENTIFIER");
  IElementType LINE_COMMENT = new HttpRequestTokenType("LINE_COMMENT");

  /**
   * Composite types bind a debug name to a constructor reference that takes the AST node; each
   * Impl constructor here takes exactly that node.
   */
  IElementType REQUEST_BLOCK = new HttpRequestElementType("REQUEST_BLOCK", HttpRequestBlockImpl::new);
  IElementType REQUEST = new HttpRequestElementType("REQUEST", HttpRequestImpl::new);
  IElementType METHOD = new HttpRequestElementType("METHOD", HttpMethodImpl::new);
  IElementType REQUEST_TARGET = new HttpRequestElementType("REQUEST_TARGET", HttpRequestTargetImpl::new);
  IElementType SCHEME = new HttpRequestElementType("SCHEME", HttpSchemeImpl::new);
  IElementType HOST = new HttpRequestElementType("HOST", HttpHostImpl::new);
  IElementType PORT = new HttpRequestElementType("PORT", HttpPortImpl::new);
  IElementType PATH_ABSOLUTE = new HttpRequestElementType("PATH_ABSOLUTE", HttpPathAbsoluteImpl::new);
  IElementType QUERY = new HttpRequestElementType("QUERY", HttpQueryImpl::new);
  IElementType QUERY_PARAMETER = new HttpRequestElementType("QUERY_PARAMETER", HttpQueryParameterImpl::new);
  /**
   * A header line, its name and its value each get a separate type, which lets HttpHeaderFieldImpl
   * find each part by class.
   */
  IElementType HEADER_FIELD = new HttpRequestElementType("HEADER_FIELD", HttpHeaderFieldImpl::new);
  IElementType HEADER_FIELD_NAME = new HttpRequestElementType("HEADER_FIELD_NAME", HttpHeaderFieldNameImpl::new);
  IElementType HEADER_FIELD_VALUE = new HttpRequestElementType("HEADER_FIELD_VALUE", HttpHeaderFieldValueImpl::new);
  /**
   * The two body forms, a messages group and a multipart message, each have their own type, and
   * their PSI interfaces both extend HttpRequestBody.
   */
  IElementType REQUEST_MESSAGES_GROUP = new HttpRequestElementType("REQUEST_MESSAGES_GROUP", HttpRequestMessagesGroupImpl::new);
  IElementType MESSAGE_BODY = new HttpRequestElementType("MESSAGE_BODY", HttpMessageBodyImpl::new);
  IElementType INPUT_FILE = new HttpRequestElementType("INPUT_FILE", HttpInputFileImpl::new);
  /**
   * One FILE_PATH type serves both input-file and difference-file lines; each reads it back with
   * findChildByClass(HttpFilePath.class).
   */
  IElementType FILE_PATH = new HttpRequestElementType("FILE_PATH", HttpFilePathImpl::new);
  IElementType MULTIPART_MESSAGE = new HttpRequestElementType("MULTIPART_MESSAGE", HttpMultipartMessageImpl::new);
  IElementType MULTIPART_FIELD = new HttpRequestElementType("MULTIPART_FIELD", HttpMultipartFieldImpl::new);
  IElementType DIFFERENCE_FILE = new HttpRequestElementType("DIFFERENCE_FILE", HttpDifferenceFileImpl::new);
  IElementType VARIABLE = new HttpRequestElementType("VARIABLE", HttpVariableImpl::new);
  /**
   * Dynamic variables have a type separate from VARIABLE, so their PSI class differs.
   */
  IElementType DYNAMIC_VARIABLE = new HttpRequestElementType("DYNAMIC_VARIABLE", HttpDynamicVariableImpl::new);
}
