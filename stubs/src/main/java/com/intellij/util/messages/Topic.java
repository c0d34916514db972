// Stand-in for the IDE platform API.
package com.intellij.util.messages;

public final class Topic<L> {
  final Class<L> myListenerClass;

  public Topic(String name, Class<L> listenerClass) {
    myListenerClass = listenerClass;
  }
}
