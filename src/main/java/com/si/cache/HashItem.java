/*
 * Stores one cached string with its creation time; isExpired measures that time against a lifetime
 * the caller passes, which SiCacheImpl takes from the group's vigencia, where 0 disables expiry.
 */
package com.si.cache;

public class HashItem {
	private String valor;
	private long timeStamp;
			
	public HashItem(String valor) {
		this.valor = valor;
		this.timeStamp = System.currentTimeMillis();
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public Long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	public boolean isExpired(long vigencia) {
		// si la vigencia es 0, entonces nunca caduca este item
		if (vigencia != 0 && (this.timeStamp + vigencia) < System.currentTimeMillis())
			return true;

		return false;
	}
	
}
