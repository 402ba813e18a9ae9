/*
 * Holds one cache group: a concurrent map from item key to HashItem, plus the timing and size
 * limits that SiCacheImpl reads. Every constructor stamps the creation time, and both expiry
 * checks start from it. vigencia is the lifetime that the cache applies to each item, and
 * vigenciaGrupo is the lifetime of the group as a whole; for either, 0 means no expiry.
 */
package com.si.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HashGroup {
	private Map<String, HashItem> group;
	private long timeStamp;
	private long vigencia;
	/**
	 * Defaults to 0, so a group built without it never expires as a whole.
	 */
	private long vigenciaGrupo = 0;
	/**
	 * Left at 0 (no limit) by constructors that omit it, since SiCacheImpl checks capacity only
	 * when this is above 0.
	 */
	private int maximumCapacity;
		
	public HashGroup(long vigencia) {
		this.group = new ConcurrentHashMap<String, HashItem>(50);
		this.timeStamp = System.currentTimeMillis();
		this.vigencia = vigencia;
	}
	
	public HashGroup(long vigencia, long vigenciaGrupo) {
		this.group = new ConcurrentHashMap<String, HashItem>(50);
		this.timeStamp = System.currentTimeMillis();
		this.vigencia = vigencia;
		this.vigenciaGrupo = vigenciaGrupo;
	}
	
	/**
	 * A call whose second argument is an int picks this constructor, not the vigenciaGrupo one, so
	 * the value becomes the initial map capacity.
	 */
	public HashGroup(long vigencia, int capacity) {
		this.group = new ConcurrentHashMap<String, HashItem>(capacity);
		this.timeStamp = System.currentTimeMillis();
		this.vigencia = vigencia;
	}
	
	public HashGroup(long vigencia, int initCapacity, int maximumCapacity) {
		this.group = new ConcurrentHashMap<String, HashItem>(initCapacity);
		this.timeStamp = System.currentTimeMillis();
		this.vigencia = vigencia;
		this.maximumCapacity = maximumCapacity;
	}
	
	public HashGroup(long vigencia, long vigenciaGrupo, int initCapacity, int maximumCapacity) {
		this.group = new ConcurrentHashMap<String, HashItem>(initCapacity);
		this.timeStamp = System.currentTimeMillis();
		this.vigencia = vigencia;
		this.maximumCapacity = maximumCapacity;
		this.vigenciaGrupo = vigenciaGrupo;
	}

	public Map<String, HashItem> getGroup() {
		return group;
	}

	public void setGroup(Map<String, HashItem> group) {
		this.group = group;
	}
	
	public Long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public Long getVigencia() {
		return vigencia;
	}

	public void setVigencia(Long vigencia) {
		this.vigencia = vigencia;
	}

	public int getMaximumCapacity() {
		return maximumCapacity;
	}

	public void setMaximumCapacity(int maximumCapacity) {
		this.maximumCapacity = maximumCapacity;
	}
	
	public boolean isExpired() {
		// si la vigencia es 0, entonces nunca caduca el group
		if (this.vigencia != 0 && (this.timeStamp + this.vigencia) < System.currentTimeMillis())
			return true;

		return false;
	}
	
	/**
	 * Expires only strictly after the window: with timeStamp 1000 and vigenciaGrupo 2000, false at
	 * 3000 and true from 3001.
	 */
	public boolean isGrupoExpired() {
		// si la vigencia del grupo es 0, entonces nunca caduca el grupo
		if (this.vigenciaGrupo != 0 && (this.timeStamp + this.vigenciaGrupo) < System.currentTimeMillis())
			return true;

		return false;
	}
	
	
}
