package com.solranor.log.validation;

public abstract class PodhuSariparthal implements Sariparthal
{
	
	private String key = null;
	private String value = null;
	private String appAttributte = null;

	PodhuSariparthal()
	{
	}

	PodhuSariparthal(String key, String value)
	{
		if (key != null)
		{

			// "app.ATTRIBUTE": the part after the last dot is the key, the part before it the application
			int beginIndex = key.lastIndexOf('.');
			this.key = key.substring(beginIndex + 1);
			this.appAttributte = key.substring(0, beginIndex);
			
		}
		this.value = value;
	}

	@Override
	public String getKey()
	{
		return key;
	}

	@Override
	public String getAppAttribute()
	{

		return getAppAttributte();
	}

	public String getValue()
	{
		return value;
	}

	public String getAppAttributte()
	{
		return appAttributte;
	}

}
