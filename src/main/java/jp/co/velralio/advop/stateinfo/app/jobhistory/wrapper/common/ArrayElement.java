/*
 * Wraps a list of decoded JSON objects so that callers iterate typed elements. The iterator pulls
 * each map from the list and hands it to the subclass's createElement, making a new wrapper on
 * every next.
 */
package jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.common;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A decoded JSON array of objects, each wrapped by createElement as it is iterated.
 */
public abstract class ArrayElement<E> implements Iterable<E> {

    private final List<Map<String, Object>> list;

    protected ArrayElement(List<Map<String, Object>> list) {
        this.list = list;
    }

    protected abstract E createElement(Map<String, Object> values);

    public int size() {
        return list.size();
    }

    @Override
    public Iterator<E> iterator() {
        final Iterator<Map<String, Object>> it = list.iterator();
        return new Iterator<E>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public E next() {
                // No wrapper is cached, so iterating twice gives new objects over the same maps,
                // and size counts the maps without wrapping them.
                return createElement(it.next());
            }
        };
    }
}
