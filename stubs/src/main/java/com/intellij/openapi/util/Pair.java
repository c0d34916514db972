// Stand-in for the IDE platform API.
package com.intellij.openapi.util;

/**
 * No equals or hashCode here, so pairs compare by identity, unlike the platform's Pair.
 */
public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Pair<A, B> create(A first, B second) {
    return new Pair<>(first, second);
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }
}
