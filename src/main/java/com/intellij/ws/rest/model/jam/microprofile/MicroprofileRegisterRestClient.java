/*
 * Marker JAM element for a class. Its META factory ignores the reference and creates an empty
 * instance, so the element holds no data of its own.
 */
package com.intellij.ws.rest.model.jam.microprofile;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.semantic.SemKey;

/**
 * Marks an interface as a MicroProfile REST client.
 */
public class MicroprofileRegisterRestClient implements JamElement {
    public static final JamClassMeta<MicroprofileRegisterRestClient> META =
        new JamClassMeta<>(SemKey.createKey("MicroprofileRegisterRestClient"), ref -> new MicroprofileRegisterRestClient());
}
