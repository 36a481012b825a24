/*
 * Applet that, on init, builds a launch page URL from its own code base and asks the browser to
 * display it, showing any failure in an error dialog.
 */
import java.applet.Applet;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JOptionPane;

/** Simple applet that just opens another url. 
 */
public class Forward extends Applet
{
    public void init()
    {
        try
        {
            String u = getCodeBase().toString();
            URL gotoURL;
            // All three branches end at tsmc/launch/default.htm, so a code base of .../app/
            // becomes .../app/tsmc/launch/default.htm.
            if (u.endsWith("tsmc/"))
            {
                gotoURL = new URL(u + "launch/default.htm");
            }
            else if (u.endsWith("tsmc"))
            {
                gotoURL = new URL(u + "/launch/default.htm");
            }
            else
            {
                gotoURL = new URL(u + "tsmc/launch/default.htm");
            }
            
            getAppletContext().showDocument(gotoURL);
        }
        catch (Throwable e)
        {
            // Catches every Throwable, including a malformed URL, and shows its message in a modal
            // dialog.
            JOptionPane.showMessageDialog(
                new Frame(),
                "Error launching TSMC client:" + e.getMessage(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }
}
