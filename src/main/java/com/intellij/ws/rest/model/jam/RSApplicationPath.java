package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.semantic.SemKey;

/**
 * Marks a class as the JAX-RS application through its application-path annotation.
 */
public class RSApplicationPath implements JamElement {
    public static final JamClassMeta<RSApplicationPath> META =
        new JamClassMeta<>(SemKey.createKey("RSApplicationPath"), ref -> new RSApplicationPath());
}
