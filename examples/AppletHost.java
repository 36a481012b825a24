// Does a browser's part for an applet, since no browser runs applets any more:
//   java -cp 002_part/target/classes examples/AppletHost.java TsmcClient http://localhost:8080/tsmc/ [name=value ...]
// A Frame holds the applet; its code base and parameters come from the command
// line; the address it asks its context to show is printed.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Hashtable;

@SuppressWarnings({ "removal", "unchecked" })
public class AppletHost
{
	public static void main(String[] args) throws Exception
	{
		final URL codeBase = new URL(args[1]);
		final Hashtable params = new Hashtable();
		for (int i = 2; i < args.length; i++)
			params.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		final Applet applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();

		final AppletContext context = (AppletContext)Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
			new Class[] { AppletContext.class }, (proxy, method, margs) -> {
				if (method.getName().equals("showDocument"))
					System.out.println("showDocument: " + margs[0]);
				return null;
			});
		applet.setStub((AppletStub)Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
			new Class[] { AppletStub.class }, (proxy, method, margs) -> {
				switch (method.getName())
				{
					case "getCodeBase": case "getDocumentBase": return codeBase;
					case "getParameter": return params.get(margs[0]);
					case "getAppletContext": return context;
					case "isActive": return Boolean.TRUE;
					default: return null;
				}
			}));

		Frame frame = new Frame(args[0]);
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		frame.add(applet);
		frame.setSize(1100, 750);
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
	}
}
