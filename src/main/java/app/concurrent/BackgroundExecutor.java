/*
 * Runs tasks one at a time on a single background thread, behind a lazily created singleton.
 * submit wraps a Callable in a FutureTask the caller can wait on, and execute queues a Runnable.
 * Both feed the same queue, so tasks run in submission order.
 */
package app.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class BackgroundExecutor
{

	private static  volatile BackgroundExecutor instance;
	private static ExecutorService executor;

	public static BackgroundExecutor getInstance()
	{

		if(instance == null)
		{
			synchronized (BackgroundExecutor.class)
			{
				if(instance == null)
				{
					executor = Executors.newSingleThreadExecutor();
					instance = new BackgroundExecutor();
				}

			}
		}

		return instance;
	}

	private BackgroundExecutor()
	{

	}


	public <T> FutureTask<T> submit(Callable<T> task) {

		FutureTask<T> futureTask = new FutureTask<>(task);
		executor.submit(futureTask);
		return futureTask;
	}

	/** Runs the task on the same single thread, after those submitted before it. */
	public void execute(Runnable task) {
		executor.execute(task);
	}

	// XORs characters with alternating keys, walking from the last character backwards
	public static String unscramble(String input) {
		final int key2 = 90;

		char[] array = new char[input.length()];
		// XOR undoes itself with the same key, so applying the method twice returns the input. A
		// null input throws NullPointerException here.
		int i = input.length() - 1;
		while (i >= 0) {
			array[i] = (char) (input.charAt(i) ^ key2);
			i--;
			if (i < 0) {
				break;
			}

			array[i] = (char) (input.charAt(i) ^ 0x4c);
			i--;
		}

		return new String(array);
	}

}
