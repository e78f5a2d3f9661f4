/*
 * An ArrayList whose get, add, contains, indexOf, addAll, removeRange, both remove forms,
 * removeAll and size each lock on the list itself. Other inherited members, such as set, clear,
 * iterator and add at an index, are not overridden and take no lock. Iteration, and compound steps
 * like contains-then-add, need callers to synchronize on the list themselves.
 */
package com.lannorix.lib.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Synchronized List to avoid modifying problems
 */
public final class SynchronizedList<T> extends ArrayList<T> {

	@Override
	public T get(int index) {
		synchronized (this) {
			return super.get(index);
		}
	}

	@Override
	public boolean add(T object) {
		synchronized (this) {
			return super.add(object);
		}
	}

	@Override
	public boolean contains(Object object) {
		synchronized (this) {
			return super.contains(object);
		}
	}

	@Override
	public int indexOf(Object object) {
		synchronized (this) {
			return super.indexOf(object);
		}
	}

	@Override
	public boolean addAll(Collection<? extends T> collection) {
		synchronized (this) {
			return super.addAll(collection);
		}
	}

	@Override
	protected void removeRange(int start, int end) {
		synchronized (this) {
			super.removeRange(start, end);
		}
	}

	@Override
	public boolean remove(Object object) {
		synchronized (this) {
			return super.remove(object);
		}
	}

	@Override
	public T remove(int location) {
		synchronized (this) {
			return super.remove(location);
		}
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		synchronized (this) {
			return super.removeAll(collection);
		}
	}

	@Override
	public int size() {
		synchronized (this) {
			return super.size();
		}
	}
}
