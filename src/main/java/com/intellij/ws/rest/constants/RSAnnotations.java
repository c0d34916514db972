/*
 * Names each JAX-RS annotation and type by its path below the package root, and expands that path
 * into two fully qualified names, one under javax and one under jakarta. Lookups pass all() so
 * that either API version is matched, as RSJamModel and RSAnnotationHttpMethod do.
 */
package com.intellij.ws.rest.constants;

import com.intellij.javaee.utils.JavaeeClass;

/**
 * JAX-RS annotation names, each under its javax and its jakarta package.
 */
public final class RSAnnotations {
    public static final JavaeeName PATH = new JavaeeName("ws.rs.Path");
    public static final JavaeeName APPLICATION_PATH = new JavaeeName("ws.rs.ApplicationPath");
    public static final JavaeeName GET = new JavaeeName("ws.rs.GET");
    public static final JavaeeName POST = new JavaeeName("ws.rs.POST");
    public static final JavaeeName PUT = new JavaeeName("ws.rs.PUT");
    public static final JavaeeName DELETE = new JavaeeName("ws.rs.DELETE");
    public static final JavaeeName HEAD = new JavaeeName("ws.rs.HEAD");
    public static final JavaeeName OPTIONS = new JavaeeName("ws.rs.OPTIONS");
    public static final JavaeeName PATCH = new JavaeeName("ws.rs.PATCH");
    public static final JavaeeName HTTP_METHOD = new JavaeeName("ws.rs.HttpMethod");
    public static final JavaeeName CONTEXT = new JavaeeName("ws.rs.core.Context");
    public static final JavaeeName PATH_PARAM = new JavaeeName("ws.rs.PathParam");
    public static final JavaeeName PRODUCES = new JavaeeName("ws.rs.Produces");
    public static final JavaeeName CONSUMES = new JavaeeName("ws.rs.Consumes");

    private RSAnnotations() {
    }

    public record JavaeeName(String javax, String jakarta) implements JavaeeClass {
        JavaeeName(String name) {
            // The shared suffix is prefixed twice; for example, "ws.rs.Path" gives
            // "javax.ws.rs.Path" and "jakarta.ws.rs.Path".
            this("javax." + name, "jakarta." + name);
        }

        public String[] all() {
            // Each call returns a new array, javax first, so callers may keep or change it without
            // affecting the record.
            return new String[]{javax, jakarta};
        }
    }
}
