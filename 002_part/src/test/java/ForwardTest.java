/*
 * Checks that Forward, once started with a TsmcStandIn server's root as its code base, sends the
 * browser to the launch page, and that the server really serves a page there for the TsmcClient
 * applet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Hashtable;

import org.junit.Test;

public class ForwardTest
{
	@Test
	public void sendsTheBrowserToTheLaunchPageThatTheServerServes() throws Exception
	{
		TsmcStandIn server = new TsmcStandIn(0);
		String[] shown = new String[1];
		// The proxy AppletContext keeps the first argument of showDocument and answers null to
		// every call.
		AppletContext context = (AppletContext)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { AppletContext.class }, (proxy, method, args) -> {
				if (method.getName().equals("showDocument"))
					shown[0] = args[0].toString();
				return null;
			});
		Forward forward = new Forward();
		forward.setStub(TsmcFixture.stub("http://localhost:" + server.getPort() + "/", new Hashtable(), context));

		forward.init();

		assertEquals("http://localhost:" + server.getPort() + "/tsmc/launch/default.htm", shown[0]);
		// The launch page is fetched from the server itself to prove it exists.
		try (InputStream in = new URL(shown[0]).openStream())
		{
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("code=\"TsmcClient\""));
		}
		server.stop();
	}
}
