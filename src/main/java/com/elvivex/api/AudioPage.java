/*
 * One page of results; ApiImpl fills it and derives pageCount from totalFound.
 */
package com.elvivex.api;

import java.util.LinkedList;
import java.util.List;

public final class AudioPage
{
	public long	totalFound	= 0;
	public int		page				= 1;
	public int		pageCount		= 1;
	public List<Audio>			audios		= new LinkedList<Audio>();
}
