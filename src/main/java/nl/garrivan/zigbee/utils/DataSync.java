/*
 * Passes one value between threads under a private lock; without reset, a stale value is returned
 * at once.
 */
package nl.garrivan.zigbee.utils;

public final class DataSync<T>
{
	private final Object sync = new Object();

	private T data;

	public void reset()
	{
		synchronized (sync)
		{
			data = null;
		}
	}

	public T waitForData(final long timeout) throws InterruptedException
	{
		synchronized (sync)
		{
			if (data == null)
			{
				// Waits only once, so a timeout returns null; a timeout of 0 waits until notified.
				sync.wait(timeout);
			}

			return data;
		}
	}

	public void notifyData(final T data)
	{
		synchronized (sync)
		{
			this.data = data;
			sync.notify();
		}
	}
}
