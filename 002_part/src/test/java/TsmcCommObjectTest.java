/*
 * Runs single commands with TsmcCommObject alone, against a TsmcStandIn server and without any
 * frame: a task polled to its end with its counts, a command the server rejects, and a server that
 * is no longer there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class TsmcCommObjectTest
{
	// Runs a command to its end
	private static TsmcCommObject run(int port, String cmd, String adr) throws InterruptedException
	{
		// The address and client id go as Adr= and Client= args, as newComm would send them.
		Vector args = new Vector();
		args.add("Adr=" + adr);
		args.add("Client=1");
		TsmcCommObject comm = new TsmcCommObject("localhost:" + port);
		comm.setArgs(args);
		comm.setCommand(cmd);
		// A 10 ms poll keeps the test short, and join gives up after 20 seconds, so a hung command
		// shows up as not done.
		comm.setPollRate(10);
		comm.start();
		comm.join(20000);
		return comm;
	}

	@Test
	public void pollsATaskToItsEnd() throws Exception
	{
		TsmcStandIn server = new TsmcStandIn(0);
		TsmcCommObject comm = run(server.getPort(), "STD", "0%1%0");
		server.stop();

		assertTrue(comm.isDone());
		assertFalse(comm.hasError());
		assertTrue(comm.getServerResponse().isComplete());
		assertEquals(100, comm.getServerResponse().getStatusInt());
		assertEquals(5, comm.getTotalMessages());
		assertTrue(comm.getTaskId() > 0);
	}

	@Test
	public void aFailedCommandOrNoServerIsAnError() throws Exception
	{
		TsmcStandIn server = new TsmcStandIn(0);
		// An address the server does not know fails with one error row.
		TsmcCommObject unknown = run(server.getPort(), "TUR", "9%9%9");
		server.stop();
		assertTrue(unknown.isDone() && unknown.hasError());
		assertEquals(1, unknown.getTotalErrors());

		// The server was stopped above, so nothing answers on that port.
		TsmcCommObject nobody = run(server.getPort(), "TUR", "0%1%0");
		assertTrue(nobody.isDone() && nobody.hasError());
	}
}
