package com.solranor.log.validation;

/**
 * The Sariparthal is also known as validation
 * @(#) Sariparthal.java
 */
public interface Sariparthal
{

	public Boolean sarisei();//Caling Validation
        public String getKey();
	/**
	 * this should return attribute of application.it may be logs ,xslt or so on
	 * 
	 * @return getApp
	 */
	public String getAppAttribute();//Getting App attribte

}
