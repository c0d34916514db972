/*
 * Maps a fixed set of dynamic variable names to suppliers that produce a new value on each lookup,
 * and keeps a separate name-to-description map. get runs the supplier every time it is called, so
 * two lookups of one name can differ. hasVariable and getAllNames consult only the supplier map,
 * so a name that has only a description is not reported as a variable.
 */
package com.intellij.ws.http.request.run;

import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.time.Instant;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HttpClientDynamicVariables {
  private HttpClientDynamicVariables() {
  }

  private static final Map<String, Supplier<String>> myFunctions;

  static {
    myFunctions = ContainerUtil.newHashMap(
      Pair.create( "uuid", (Supplier<String>)() -> UUID.randomUUID().toString() ),
      Pair.create( "timestamp", (Supplier<String>)() -> Long.toString( Instant.now().getEpochSecond() ) ),
      Pair.create( "randomInt", (Supplier<String>)() -> Integer.toString( ThreadLocalRandom.current().nextInt( 0, 1000 + 1) ) )
    );
  }

  private static final Map<String, String> myDescriptions = HttpClientDynamicVariablesStubController.loadDescriptions();

  @Nullable
  public static String get( @NotNull String name ) {
    Supplier<String> valueSupplier = myFunctions.get( name );
    // Unknown names give null, not an empty string.
    return valueSupplier != null ? valueSupplier.get() : null;
  }

  public static boolean hasVariable( @NotNull String name ) {
    return myFunctions.containsKey( name );
  }

  @Nullable
  public static String getDescription( @NotNull String name ) {
    return myDescriptions.get( name );
  }

  @NotNull
  public static Collection<String> getAllNames() {
    return myFunctions.keySet();
  }
}
