// Stand-in for the IDE platform API.
package com.intellij.util.containers;

import com.intellij.openapi.util.Pair;

import java.util.*;
import java.util.function.Function;

public class ContainerUtil {
  @SafeVarargs
  public static <K, V> Map<K, V> newHashMap(Pair<? extends K, ? extends V> first, Pair<? extends K, ? extends V>... entries) {
    Map<K, V> map = new HashMap<>();
    map.put(first.first, first.second);
    for (Pair<? extends K, ? extends V> entry : entries) map.put(entry.first, entry.second);
    return map;
  }

  @SafeVarargs
  public static <T> ArrayList<T> newArrayList(T... elements) {
    return new ArrayList<>(Arrays.asList(elements));
  }

  public static <T> List<T> newArrayList(Iterable<? extends T> elements) {
    List<T> list = new ArrayList<>();
    elements.forEach(list::add);
    return list;
  }

  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> list = new ArrayList<>();
    for (T t : collection) list.add(mapping.apply(t));
    return list;
  }

  public static <T, V> List<V> map(T[] array, Function<? super T, ? extends V> mapping) {
    return map(Arrays.asList(array), mapping);
  }

  @SuppressWarnings("unchecked")
  public static <T, V> V[] map2Array(T[] array, Class<V> aClass, com.intellij.util.Function<? super T, ? extends V> mapper) {
    V[] result = (V[])java.lang.reflect.Array.newInstance(aClass, array.length);
    for (int i = 0; i < array.length; i++) result[i] = mapper.fun(array[i]);
    return result;
  }

  public static <T> List<T> emptyList() {
    return Collections.emptyList();
  }

  public static <K, V> ImmutableMapBuilder<K, V> immutableMapBuilder() {
    return new ImmutableMapBuilder<>();
  }

  public static final class ImmutableMapBuilder<K, V> {
    private final Map<K, V> myMap = new HashMap<>();

    public ImmutableMapBuilder<K, V> put(K key, V value) {
      myMap.put(key, value);
      return this;
    }

    public Map<K, V> build() {
      return Collections.unmodifiableMap(myMap);
    }
  }
}
