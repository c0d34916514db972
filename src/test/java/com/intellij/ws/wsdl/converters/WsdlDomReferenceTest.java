/*
 * Writes a small WSDL file and checks the references on its attribute values. The file has two
 * messages, a port type whose operation input names an existing message and whose output names a
 * missing one, and a binding that names the port type. The input reference is soft, covers only
 * the name after the tns: prefix, resolves to the first message's name value and offers both
 * message names. The missing name resolves to null, and the binding type resolves to the port
 * type's name. The DOM model of the file must also see both messages.
 */
package com.intellij.ws.wsdl.converters;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.*;
import com.intellij.util.xml.DomManager;
import com.intellij.ws.wsdl.model.Definitions;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class WsdlDomReferenceTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void resolvesMessageNamesOfTheSameFile() throws Exception {
    File file = tmp.newFile("quote.wsdl");
    Files.writeString(file.toPath(), "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:tns=\"urn:q\">\n" +
      "<message name=\"GetQuote\"/><message name=\"GetQuoteResponse\"/>\n<portType name=\"QuotePort\"><operation name=\"get\">" +
      "<input message=\"tns:GetQuote\"/><output message=\"tns:Missing\"/></operation></portType>\n" +
      "<binding name=\"QuoteBinding\" type=\"tns:QuotePort\"/>\n</definitions>");
    XmlTag root = ((XmlFile)PsiManager.getInstance(new Project(tmp.getRoot().toPath())).findFile(new VirtualFile(file))).getRootTag();
    XmlTag operation = root.findFirstSubTag("portType").findFirstSubTag("operation");

    PsiReference input = single(operation.findFirstSubTag("input").getAttribute("message").getValueElement());
    assertTrue(input.isSoft());
    // The range skips the quotes and the "tns:" prefix, so cutting it out of the attribute value's
    // text leaves just GetQuote.
    assertEquals("GetQuote", input.getRangeInElement().substring(input.getElement().getText()));
    XmlAttributeValue target = (XmlAttributeValue)input.resolve();
    // The resolved target is the value of a name attribute: its parent is the attribute and that
    // attribute's parent is the first message tag.
    assertSame(root.findSubTags("message")[0], target.getParent().getParent());
    assertArrayEquals(new Object[]{"GetQuote", "GetQuoteResponse"}, input.getVariants());
    XmlFile xml = (XmlFile)root.getContainingFile();
    assertEquals(2, DomManager.getDomManager(xml.getProject()).getFileElement(xml, Definitions.class).getRootElement().getMessages().size());

    assertNull(single(operation.findFirstSubTag("output").getAttribute("message").getValueElement()).resolve());
    XmlAttributeValue portType = (XmlAttributeValue)single(root.findFirstSubTag("binding").getAttribute("type").getValueElement()).resolve();
    assertEquals("QuotePort", portType.getValue());
  }

  /**
   * Fails the test unless the value carries exactly one reference, then returns that reference.
   */
  private static PsiReference single(XmlAttributeValue value) {
    PsiReference[] references = value.getReferences();
    assertEquals(1, references.length);
    return references[0];
  }
}
