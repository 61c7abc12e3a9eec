/*
 * Stores key, value and attachment triples in a list kept in insertion order, with at most one
 * entry per key when entries are added through put. Every lookup is a linear scan that compares
 * keys with Objects.equals, so null keys work. The key, value and attachment getters each build a
 * fresh set, which collapses duplicates.
 */
package com.renvaren.lib.configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class Table<K,V,A> {

	private List<Entry<K,V,A>> entries = new ArrayList<Entry<K,V,A>>();
	
	public Set<K> getKeys(){
		Set<K> set = new HashSet<K>();
		for(Entry<K,V,A> entry : entries){
			set.add(entry.getKey());
		}
		return set;
	}
	
	public Set<V> getValues(){
		Set<V> set = new HashSet<V>();
		for(Entry<K,V,A> entry : entries){
			set.add(entry.getValue());
		}
		return set;
	}
	
	public Set<A> getAttachments(){
		Set<A> set = new HashSet<A>();
		for(Entry<K,V,A> entry : entries){
			set.add(entry.getAttachment());
		}
		return set;
	}
	
	/**
	 * Putting an existing key drops the old entry and appends the new one, so that key moves to
	 * the end. For example, putting a, then b, then a again leaves b followed by a.
	 */
	public void put(K key, V value, A attachment){
		Entry<K,V,A> entry = new Entry<K,V,A>(key, value, attachment);
		if(getKeys().contains(entry.getKey())){
			remove(entry.getKey());
		}
		entries.add(entry);
	}
	
	/**
	 * Keys are compared by equals, as in put, and the same holds in getValue, getAttachment and
	 * getEntry.
	 */
	public Entry<K,V,A> remove(K key){
		for(Entry<K,V,A> entry : entries){
			if(Objects.equals(entry.getKey(), key)){
				entries.remove(entries.indexOf(entry));
				return entry;
			}
		}
		return null;
	}
	
	public V getValue(K key){
		for(Entry<K,V,A> entry : entries){
			if(Objects.equals(entry.getKey(), key)){
				return entry.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Matches on both key and value, and returns null when no entry has that pair.
	 */
	public A getAttachment(K key, V value){
		for(Entry<K,V,A> entry : entries){
			if(Objects.equals(entry.getKey(), key) && Objects.equals(entry.getValue(), value)){
				return entry.getAttachment();
			}
		}
		return null;
	}
	
	public Entry<K,V,A> getEntry(K key){
		for(Entry<K,V,A> entry : entries){
			if(Objects.equals(entry.getKey(), key)){
				return entry;
			}
		}
		return null;
	}
	
	/**
	 * An inner class whose own type parameters shadow the table's. The setters change an entry in
	 * place, and setKey can give two entries the same key, in which case lookups find the earlier
	 * one.
	 */
	public class Entry<K, V, A>{
		
		private K key;
		private V value;
		private A attachment;
		
		public Entry(K key, V value, A attachment){
			this.key = key;
			this.value = value;
			this.attachment = attachment;
		}
		
		public K getKey(){
			return key;
		}
		
		public V getValue(){
			return value;
		}
		
		public A getAttachment(){
			return attachment;
		}
		
		public void setKey(K key){
			this.key = key;
		}
		
		public void setValue(V value){
			this.value = value;
		}
		
		public void setAttachment(A attachment){
			this.attachment = attachment;
		}
		
	}
	
}
