/*
 * Fans each wave event out to the registered IWaveListener objects in the order they were added.
 * Callers register and unregister through add and remove, and each dispatch runs all listeners
 * while holding the list's lock.
 */
package com.brirador.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DelegatingWaveListener
 */
public class DelegatingWaveListener implements IWaveListener {

	/**
	 * Adds and removes from other threads are serialized with dispatch; duplicates are kept, so a
	 * listener added twice is called twice.
	 */
	private List waveListeners = Collections.synchronizedList(new ArrayList());

	/**
	 * DelegatingWaveListener constructor.
	 */
	public DelegatingWaveListener() {
		super();
	}

	/**
	 * @see com.brirador.base.IWaveListener#executionCompleted(com.brirador.base.WaveEvent)
	 */
	public void executionCompleted(WaveEvent waveEvent) {
		
		int index = 0;
		IWaveListener waveListener;

		// Holding the list's own lock stops other threads from changing it mid-dispatch; size is
		// re-read on each pass, so a listener added on this thread during dispatch also gets the
		// event.
		synchronized (waveListeners) {
			while (index < waveListeners.size()) {
				waveListener = (IWaveListener)waveListeners.get(index++);
				waveListener.executionCompleted(waveEvent);
			}
		}
	}

	/**
	 * @see com.brirador.base.IWaveListener#executionFailed(com.brirador.base.WaveEvent)
	 */
	public void executionFailed(WaveEvent waveEvent) {
		
		int index = 0;
		IWaveListener waveListener;

		synchronized (waveListeners) {
			while (index < waveListeners.size()) {
				waveListener = (IWaveListener)waveListeners.get(index++);
				waveListener.executionFailed(waveEvent);
			}
		}
	}

	/**
	 * @see com.brirador.base.IWaveListener#executionStarted(com.brirador.base.WaveEvent)
	 */
	public void executionStarted(WaveEvent waveEvent) {

		int index = 0;
		IWaveListener waveListener;

		synchronized (waveListeners) {
			while (index < waveListeners.size()) {
				waveListener = (IWaveListener)waveListeners.get(index++);
				waveListener.executionStarted(waveEvent);
			}
		}
	}
	
	public void addWaveListener(IWaveListener waveListener) {
		waveListeners.add(waveListener);
	}
	
	public void removeWaveListener(IWaveListener waveListener) {
		waveListeners.remove(waveListener);
	}

}
