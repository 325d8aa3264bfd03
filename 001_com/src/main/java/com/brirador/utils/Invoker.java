package com.brirador.utils;

/**
 * Runs {@link Runnable Runnables} on their own thread and waits for them.
 */
public final class Invoker {

	/**
	 * This sort of masquarades as a {@link java.lang.Runnable} since it runs
	 * {@link java.lang.Runnable Runnables}.
	 */
	public static abstract class Runnable implements java.lang.Runnable {

		/**
		 * These fields are written on the worker thread. After join returns they may be read on
		 * the calling thread.
		 */
		private Object returnValue;
		private Throwable throwable;
		private boolean wasSuccessful;
		private Thread thread;

		@Override
		public abstract void run();

		/**
		 * Set before start() so run() can already read getThread().
		 */
		private void setThread(Thread thread) {
			this.thread = thread;
		}

		protected void setReturnValue(Object returnValue) {
			this.returnValue = returnValue;
		}

		protected void setException(Throwable throwable) {
			this.throwable = throwable;
		}

		protected void setWasSuccessful(boolean wasSuccessful) {
			this.wasSuccessful = wasSuccessful;
		}

		public Object getReturnValue() {
			return returnValue;
		}

		public Throwable getException() {
			return throwable;
		}

		public boolean wasSuccessful() {
			return wasSuccessful;
		}

		public Thread getThread() {
			return thread;
		}
	}

	/**
	 * The default timeout in milliseconds: five seconds.
	 */
	public static final long DEFAULT_TIME_OUT = 5000;

	/**
	 * Private default constructor.
	 */
	private Invoker() {
	}

	/**
	 * The semantics of this method in relation to the thread hosting the
	 * delegate are the same as those of
	 * {@link java.lang.Runnable#run java.lang.Runnable}.
	 * 
	 * @param runnable
	 *            An instance of a {@link Runnable} class that has not been
	 *            started yet
	 */
	public static final void invokeAndJoin(Runnable runnable) {
		// A timeout of 0 makes join wait until the thread ends; an interrupt is kept for later.
		invokeAndJoin(runnable, 0);
		boolean interrupted = false;
		while (runnable.getThread().isAlive()) {
			try {
				runnable.getThread().join();
			} catch (InterruptedException ex) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs the given runnable on a new thread and waits for it at most the
	 * given time (0 waits forever).
	 * 
	 * @param runnable
	 *            An instance of a {@link Runnable} class that has not been
	 *            started yet
	 * @return true if the thread is still alive after waiting
	 */
	public static final boolean invokeAndJoin(Runnable runnable, long timeout) {
		// Create and start the thread
		Thread thread = new Thread(runnable);

		// Set the thread to the thread that runs the method
		runnable.setThread(thread);

		// RUN!
		thread.start();

		try {
			// Join 'thread,' waiting no longer than the time out if the time
			// out's more than 0
			thread.join(timeout);
		}
		// ... skip, interruption only ends the wait
		catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}

		// True means the wait ended early, from the timeout or an interrupt. The results above may
		// not be set yet.
		return thread.isAlive();
	}

}
