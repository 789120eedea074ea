package br.com.dina.ui.item;

/**
 * A data container for a list entry with a name, a path, its position, group id and order
 */
public final class ListEntry implements Selectable
{
	/**
	 * The name of this entry
	 */
	private String name;
	/**
	 * The path of this entry
	 */
	private String path;
	/**
	 * The position of this entry
	 */
	private int position;
	/**
	 * The group id of this entry
	 */
	private int groupId;
	/**
	 * The sort order of this entry
	 */
	private int order;
	/**
	 * Signal if the item is enabled or disabled
	 */
	private boolean enabled;

	/**
	 * Creates a new list entry
	 * 
	 * @param name
	 *            The name of the entry
	 * @param path
	 *            The path of the entry
	 */
	public ListEntry(final String name, final String path)
	{
		this.position = -1;
		this.groupId = -1;
		this.order = -1;
		this.enabled = true;
		this.name = name;
		this.path = path;
	}

	/**
	 * Creates a new list entry
	 * 
	 * @param name
	 *            The name of the entry
	 * @param path
	 *            The path of the entry
	 * @param order
	 *            The sort order
	 */
	public ListEntry(final String name, final String path, final int order)
	{
		this.position = -1;
		this.groupId = -1;
		this.order = -1;
		this.enabled = true;
		this.name = name;
		this.path = path;
		this.order = order;
	}

	public final int getPosition( )
	{
		return this.position;
	}

	public final String getName( )
	{
		return this.name;
	}

	public final String getPath( )
	{
		return this.path;
	}

	public final int getGroupId( )
	{
		return this.groupId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Selectable#isEnabled()
	 */
	@Override
	public final boolean isEnabled( )
	{
		return this.enabled;
	}

	public final int getOrder( )
	{
		return this.order;
	}
}
