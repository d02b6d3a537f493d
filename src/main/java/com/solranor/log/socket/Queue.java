package com.solranor.log.socket;

import java.util.LinkedList;

/**
 * First in, first out buffer bounded by its size: when full, an insert drops
 * the oldest entry.
 */
public class Queue<T> {

	private final int maxSize;
	private final LinkedList<T> items = new LinkedList<T>();

	public Queue(int maxSize) {
		this.maxSize = maxSize;
	}

	public synchronized void insert(T item) {
		if (items.size() >= maxSize) {
			items.removeFirst();
		}
		items.addLast(item);
	}

	public synchronized T remove() {
		return items.removeFirst();
	}

	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}
}
