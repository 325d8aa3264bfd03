/*
 * Callbacks for a wave execution's start, completion and failure, each given a WaveEvent.
 */
package com.brirador.base;

public interface IWaveListener
{
	void executionStarted(WaveEvent e);
	void executionCompleted(WaveEvent e);
	void executionFailed(WaveEvent e);
}
