/*
 * Callback base whose deal method does nothing until a subclass overrides it.
 */
package com.daldalia.taiwango.base;

public abstract class BackCall 
{
	public void deal(int whichId, Object... obj) {}
	public int whichId;
}
