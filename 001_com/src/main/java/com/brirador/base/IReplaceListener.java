/*
 * Callbacks for a replace's start, completion and failure, each given a ReplaceEvent.
 */
package com.brirador.base;

public interface IReplaceListener
{
	void replaceStarted(ReplaceEvent re);
	void replaceCompleted(ReplaceEvent re);
	void replaceFailed(ReplaceEvent re);
}
