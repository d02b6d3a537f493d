package com.solranor.log.view;

/**
 * One application in the tree of applications: the application's name is its
 * id, its Group the node it hangs under.
 */
public class ApplicationNodeForView
{

	private String id;
	private String group;
	private boolean leaf;
	private String cls;

	public ApplicationNodeForView(String id, String group, boolean leaf, String cls)
	{
		this.id = id;
		this.group = group;
		this.leaf = leaf;
		this.cls = cls;
	}

	public String getId()
	{
		return id;
	}

	public String getGroup()
	{
		return group;
	}

	public boolean isLeaf()
	{
		return leaf;
	}

	public String getCls()
	{
		return cls;
	}

}
