/*
 * A top-level section whose setOption and get accept dot-separated paths. Both walk down through
 * child sections and treat only the last segment as a key. Writing creates missing sections on the
 * way, while reading stops with null at the first segment that is not a section.
 */
package com.renvaren.lib.configuration;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public class RootSection extends Section{

	public RootSection() {
	}

	public RootSection(Map<String, Object> map) {
		super(map);
	}

	public void resetConfiguration(){
		getMap().clear();
	}
	
	/**
	 * For "a.b.c", sections a and b are fetched or created, and c is then stored in b by
	 * Section.setOption, so an existing c gets a numbered key. A plain value met on the way is
	 * replaced by a new section, because getConfiguration returns null for it.
	 */
	@Override
	public void setOption(String path, Object value){
		Iterator<String> it = Arrays.asList(path.split("\\.")).iterator();
		int count = 0;
		int max = path.split("\\.").length - 1;
		Configuration ptr = this;
		while(it.hasNext()){
			if(count == max){
				// The root's own key goes to Section.setOption, not back to this override.
				if(ptr == this){
					super.setOption(it.next(), value);
				}else{
					ptr.setOption(it.next(), value);
				}
				return;
			}else{
				count ++;
				String key = it.next();
				if(ptr.getConfiguration(key) == null){
					ptr = ptr.createSection(key);
				}else{
					ptr = ptr.getConfiguration(key);
				}
			}
		}
		
	}
	
	@Override
	public Object get(String path){
		Iterator<String> it = Arrays.asList(path.split("\\.")).iterator();
		int count = 0;
		int max = path.split("\\.").length - 1;
		Configuration ptr = this;
		while(it.hasNext()){
			if(count == max){
				return (ptr == this) ? super.get(it.next()) : ptr.get(it.next());
			}else{
				count ++;
				String key = it.next();
				if(ptr.getConfiguration(key) == null){
					break;
				}else{
					ptr = ptr.getConfiguration(key);
				}
			}
		}
		return null;
	}
	
}
