import javax.swing.SwingUtilities;

/**
 * A worker for a task that must not hold up the event thread:
 * construct() runs on a thread of its own after start(), then
 * finished() runs on the event thread.
 */
public abstract class SwingWorker
{
	private Object m_value;

	public abstract Object construct();

	public void finished()
	{
	}

	public Object get()
	{
		return m_value;
	}

	public void start()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				m_value = construct();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						finished();
					}
				});
			}
		}).start();
	}
}
