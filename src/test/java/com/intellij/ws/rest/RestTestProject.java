/*
 * Builds small on-disk projects for the REST tests: optional javax.ws.rs annotation stubs under
 * lib, demo sources under src, and one module using both folders. findClass and extension then
 * look up classes and plugin extensions in such a project.
 */
package com.intellij.ws.rest;

import com.intellij.openapi.extensions.impl.PluginXml;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** A project with one module; its library root holds the javax.ws.rs annotations when asked. */
public final class RestTestProject {
  public static Project create(File dir, boolean restLibrary, String... pathsAndTexts) throws IOException {
    for (String name : restLibrary ? List.of("Path", "ApplicationPath", "PathParam", "HttpMethod", "core.Context", "GET", "POST", "PUT", "DELETE", "Consumes") : List.<String>of()) {
      // For "core.Context" this gives javax.ws.rs.core.Context with simple name Context, written
      // to lib/javax/ws/rs/core/Context.java in package javax.ws.rs.core.
      String qualified = "javax.ws.rs." + name, simple = qualified.substring(qualified.lastIndexOf('.') + 1);
      // All-caps names such as GET and DELETE are given @HttpMethod with their own name;
      // HttpMethod, Path and Consumes are not.
      write(dir, "lib/" + qualified.replace('.', '/') + ".java", "package " + qualified.substring(0, qualified.lastIndexOf('.')) + ";" +
            (simple.matches("[A-Z]+") ? "@HttpMethod(\"" + simple + "\")" : "") + "public @interface " + simple + " { String value() default \"\"; }");
    }
    // Arguments come in pairs of class name and body; an odd count throws on the missing body.
    for (int i = 0; i < pathsAndTexts.length; i += 2) write(dir, "src/demo/" + pathsAndTexts[i] + ".java", "package demo;" + pathsAndTexts[i + 1]);
    Project project = new Project(dir.toPath());
    ModuleManager.getInstance(project).addModule("app", List.of(new File(dir, "src")), List.of(new File(dir, "lib")));
    return project;
  }

  private static void write(File dir, String path, String text) throws IOException {
    Path file = dir.toPath().resolve(path);
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  public static PsiClass findClass(Project project, String name) {
    return JavaPsiFacade.getInstance(project).findClass("demo." + name, GlobalSearchScope.allScope(project));
  }

  public static Object extension(String name, Class<?> implementation) {
    // Takes the first registration whose implementationClass, else implementation, else class
    // attribute names the type, and throws if there is none.
    return PluginXml.instantiate(PluginXml.extensions(name).stream()
                                   .filter(entry -> implementation.getName().equals(entry.getOrDefault("implementationClass", entry.getOrDefault("implementation", entry.get("class"))))).findFirst().orElseThrow());
  }
}
