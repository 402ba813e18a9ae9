package com.si.cache;

public class HashItem {
	private String clave;
	private long timeStamp;
			
	public HashItem(String clave) {
		this.clave = clave;
		this.timeStamp = System.currentTimeMillis();
	}

	public String getClave() {
		return clave;
	}

	public void setClave(String clave) {
		this.clave = clave;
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
