/**
 * Runs GameCore.submitScoreValue on a new thread, keeping scoreSubmitting true until that call
 * returns.
 */
public final class AsyncCall implements Runnable
{
	public int value;

	public AsyncCall(int value)
	{
		this.value = value;
		GameCore.scoreSubmitting = true;
		new Thread(this).start();
	}

	public final void run()
	{
		GameCore.submitScoreValue(value);
		GameCore.scoreSubmitting = false;
	}
}
