/*
 * Gives a test class a running server and a TsmcClient inside a visible JFrame, and helps tests
 * act on them from the test thread. Swing access goes through onEdt, which runs work on the event
 * thread and waits. waitFor retries a condition there until it holds or about 30 seconds pass, and
 * the dialog, task and option pane helpers are built on it. Clicks whose action waits on a modal
 * dialog go through clickLater, leaving the test thread free to answer it.
 */
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in server and a TsmcClient on it as the applet host
 * does, and works the client's windows as a user would.
 */
public class TsmcFixture extends ExternalResource
{
	TsmcStandIn server;
	TsmcClient client;
	JFrame window;

	protected void before() throws Exception
	{
		// Port 0 is passed, and the port in use is read back through getPort for base().
		server = new TsmcStandIn(0);
		client = new TsmcClient();
		client.setStub(stub(base(), new Hashtable(), null));
		// The window is built and init is run on the event thread; before returns only once both
		// are done.
		onEdt(() -> {
			window = new JFrame("TSMC Client");
			window.add(client);
			window.setSize(1100, 750);
			window.setVisible(true);
			client.init();
			window.validate();
			return null;
		});
	}

	String base()
	{
		return "http://localhost:" + server.getPort() + "/tsmc/";
	}

	protected void after()
	{
		// Disposed later on the event thread; a failing stop is ignored.
		SwingUtilities.invokeLater(() -> window.dispose());
		try
		{
			server.stop();
		}
		catch (IOException e)
		{
		}
	}

	static AppletStub stub(String codeBase, Hashtable params, AppletContext context)
	{
		// Answers only getCodeBase, getParameter (null for a name not in params) and
		// getAppletContext; every other method returns null.
		return (AppletStub)Proxy.newProxyInstance(TsmcFixture.class.getClassLoader(), new Class[] { AppletStub.class },
			(proxy, method, args) -> {
				switch (method.getName())
				{
					case "getCodeBase": return new URL(codeBase);
					case "getParameter": return params.get(args[0]);
					case "getAppletContext": return context;
					default: return null;
				}
			});
	}

	String get(String path) throws Exception
	{
		// Reads a path under base() from the server as UTF-8 text.
		try (InputStream in = new URL(base() + path).openStream())
		{
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static <T> T onEdt(Callable<T> work) throws Exception
	{
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		// invokeAndWait blocks until the work has run; an exception from it is kept and rethrown
		// on the calling thread. This must not be called from the event thread, where
		// invokeAndWait throws an Error.
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result[0] = work.call();
			}
			catch (Exception e)
			{
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		return (T)result[0];
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		// Up to 300 checks 100 ms apart, so about 30 seconds plus the time of the checks, before
		// the test fails with the name given.
		for (int i = 0; i < 300; i++)
		{
			if (onEdt(condition))
				return;
			Thread.sleep(100);
		}
		assertTrue("timed out waiting for " + what, false);
	}

	// Opens a device as the user does: a double-click on its row in the tree
	TsmcToolFrame open(String address) throws Exception
	{
		onEdt(() -> {
			// Every row whose text starts with the address gets a two-click MOUSE_CLICKED event 5
			// pixels inside its bounds, so the prefix should match one row. The frame returned is
			// the desktop's selected one once that event has been handled.
			for (int row = 0; row < client.m_tree.getRowCount(); row++)
			{
				if (client.m_tree.getPathForRow(row).getLastPathComponent().toString().startsWith(address))
				{
					Rectangle r = client.m_tree.getRowBounds(row);
					client.m_tree.dispatchEvent(new MouseEvent(client.m_tree, MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false));
				}
			}
			return null;
		});
		return onEdt(() -> (TsmcToolFrame)client.m_desktop.getSelectedFrame());
	}

	static <T extends Component> Vector<T> all(Container c, Class<T> kind)
	{
		// Depth first through every nested container; c itself is not included.
		Vector<T> found = new Vector<T>();
		for (Component child : c.getComponents())
		{
			if (kind.isInstance(child))
				found.add(kind.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container)child, kind));
		}
		return found;
	}

	static AbstractButton button(Container c, String text)
	{
		// Returns the first button with exactly this text; if there is none, it throws an
		// AssertionError.
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	<T extends JInternalFrame> T dialog(Class<T> kind) throws Exception
	{
		// Waits for a visible internal frame of that class on the client's desktop, then looks it
		// up again on the event thread.
		waitFor(kind.getName(), () -> find(kind) != null);
		return onEdt(() -> find(kind));
	}

	private <T extends JInternalFrame> T find(Class<T> kind)
	{
		for (JInternalFrame f : client.m_desktop.getAllFrames())
			if (kind.isInstance(f) && f.isVisible())
				return kind.cast(f);
		return null;
	}

	// Presses a button and waits until the task it starts has ended
	static void run(TsmcToolFrame frame, AbstractButton b) throws Exception
	{
		onEdt(() -> {
			// The label is cleared first so that a Complete or Failed left by the last task is not
			// taken for the end of this one.
			frame.progressLabel.setText("");
			b.doClick();
			return null;
		});
		waitTask(frame);
	}

	static void waitTask(TsmcToolFrame frame) throws Exception
	{
		// The task counts as ended when the label starts with Complete or Failed and Abort is
		// disabled again.
		waitFor("the task to end", () -> frame.progressLabel.getText().matches("(Complete|Failed).*")
			&& !frame.abortButton.isEnabled());
	}

	// Clicks a button later on the event thread: what it starts may wait for a modal dialog
	static void clickLater(AbstractButton b)
	{
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	// Waits for an option pane, answers it and returns its message
	static String answer(Object value) throws Exception
	{
		JOptionPane[] pane = new JOptionPane[1];
		// If several dialogs hold an option pane, the last one found is used.
		waitFor("an option pane", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible() && !all((JDialog)w, JOptionPane.class).isEmpty())
					pane[0] = all((JDialog)w, JOptionPane.class).get(0);
			return pane[0] != null;
		});
		return onEdt(() -> {
			// setValue records the answer; the pane's window is then disposed and its message
			// returned as text.
			pane[0].setValue(value);
			SwingUtilities.getWindowAncestor(pane[0]).dispose();
			return String.valueOf(pane[0].getMessage());
		});
	}
}
