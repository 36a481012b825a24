/*
 * Runs a server command over HTTP on its own thread, then keeps polling for that task's progress
 * until the server reports completion or the connection gives up. run() encodes the argument
 * vector and starts a CommandLauncher that issues the GET request, reads and parses the reply, and
 * writes the parsed results straight into this object's fields. run() spins until the launcher
 * clears its busy flag. After the first reply it repeatedly sends a MON command carrying the
 * returned task id and client argument, sleeping for the poll rate between rounds. Callers follow
 * progress through the status text, the 0 to 100 status number, isDone, and the counter and log
 * getters that read the current server response.
 */
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Set the server, command and a non-empty argument vector before start(); run() reads the last
 * argument first, and Vector.lastElement throws on an empty vector.
 */
class TsmcCommObject extends Thread {

    SwingWorker worker;
    String m_sServer = "";
    String m_sBaseUrl = "";
    /**
     * Taken from the last initial argument when it starts with "Client" and re-sent with every MON
     * poll; it stays null otherwise.
     */
    String m_sClientIdArg;
    String m_sCommand = "";
    Vector m_vArgs = new Vector();
    /**
     * The launcher reads this owner field rather than taking a parameter, so run() must rebuild it
     * before each launcher is started.
     */
    String m_sEncodedArgs = "";
    String m_sStatus = "";
    /**
     * Progress value set only by run(): 5, 15, 35, then 75, then 80 and 90 in each poll round, and
     * 100 at the end.
     */
    int m_nStatus;
    boolean m_bSuccess;
    TsmcToolFrame m_tfParent = null;
    int m_nTaskId = -1;
    String m_sSession = "";
    /**
     * Remains null until some attempt opens the input stream; run() treats null as "server did not
     * respond".
     */
    String m_sResponse;
    Vector m_vMessageLog = new Vector();
    Vector m_vErrorLog = new Vector();
    Vector m_vScsiLog = new Vector();
    int m_nTimeout;
    /**
     * Milliseconds slept between MON polls.
     */
    long m_lPollRate;

    int m_nPollRate;
    /**
     * False while a poll request is in flight, true once its reply has been stored.
     */
    boolean m_bGotNewContent;

    public boolean gotNewContent() {
        return m_bGotNewContent;
    }

    /**
     * The launcher replaces this object after every parsed reply, so a reference obtained earlier
     * keeps showing the older response.
     */
    TsmcServerResponse m_serverResponse = new TsmcServerResponse();

    /**
     * Set by run() when polling ends, or by the launcher when its retries run out.
     */
    boolean m_bDone;

    public boolean isDone() {
        return m_bDone;
    }

    private TsmcDevice m_device = null;
    private Vector m_vDevices = null;
    private boolean m_bMultipleDevs = false;
    private boolean m_bPriSwitch = false;

    public boolean getPriSwitch() {
        return m_bPriSwitch;
    }

    public void setServer(String server) {
        m_sServer = server;
    }

    public String getServer() {
        return m_sServer;
    }

    public void setBaseUrl(String sBaseUrl) {
        m_sBaseUrl = sBaseUrl;
    }

    public String getBaseUrl() {
        return m_sBaseUrl;
    }

    public void setCommand(String command) {
        // Clears the error flag on the current response so a new command does not start out
        // reporting the previous failure.
        m_serverResponse.setError(false);
        m_sCommand = command;
    }

    public String getCommand() {
        return m_sCommand;
    }

    public void setArgs(Vector args) {
        // Keeps the caller's vector itself; run() later clears and refills it for MON polls, so
        // the caller's vector changes too.
        m_vArgs = args;
    }

    public void addArg(String arg) {
        m_vArgs.add(arg);
    }

    public boolean removeArg(String arg) {
        // removeElement drops only the first equal element, so a duplicated argument leaves one
        // copy behind.
        if (m_vArgs.removeElement(arg)) {
            return true;
        }
        return false;
    }

    public void setStatusText(String status) {
        m_sStatus = status;
    }

    public String getStatusText() {
        return m_sStatus;
    }

    public void setStatusInt(int status) {
        m_nStatus = status;
    }

    public int getStatusInt() {
        return m_nStatus;
    }

    public void setParentFrame(TsmcToolFrame frame) {
        m_tfParent = frame;
    }

    public JInternalFrame getParentFrame() {
        return m_tfParent;
    }

    public void setTaskId(int id) {
        m_nTaskId = id;
    }

    public int getTaskId() {
        return m_nTaskId;
    }

    public void setResponseText(String response) {
        m_sResponse = response;
    }

    public String getResponseText() {
        return m_sResponse;
    }

    public void setPollRate(long nPollRate) {
        m_lPollRate = nPollRate;
    }

    public long getPollRate() {
        return m_lPollRate;
    }

    /**
     * Called by the launcher after its last failed attempt. It marks whatever response object is
     * current as errored, which makes hasError() return true.
     */
    private void raiseFinalError(String sResponse) {
        if (!sResponse.equals("")) {
            System.out.println("Error: " + sResponse);
        } else {
            System.out.println("Unable to communicate with server.");
        }
        m_bSuccess = false;
        m_serverResponse.setError(true);
    }

    public boolean hasError() {
        return m_serverResponse.isError();
    }

    public TsmcDevice getDevice() {
        return m_device;
    }

    public Vector getDevices() {
        return m_vDevices;
    }

    public boolean hasMultipleDevs() {
        return m_bMultipleDevs;
    }

    public TsmcCommObject(String server) {
        m_sServer = server;
        m_bDone = false;
    }

    public TsmcCommObject(String server, String command, Vector args, String status, int statusInt) {
        m_sServer = server;
        m_sCommand = command;
        m_vArgs = args;
        m_sStatus = status;
        m_nStatus = statusInt;
        m_bDone = false;
    }

    public void run() {
        // The client argument is expected last; for example, ["Disk=2", "Client=9"] stores
        // "Client=9".
        String s = m_vArgs.lastElement().toString();
        if (s.startsWith("Client")) {
            m_sClientIdArg = s;
        }
        m_sEncodedArgs = encodeArgs(m_vArgs);
        CommandLauncher cl = new CommandLauncher(this);
        m_sStatus = "Starting thread to call server...";
        m_nStatus = 5;
        try {
            cl.start();
        } catch (Exception e) {
            System.out.println("An exception was caught at TsmcCommObject.java:182.");
        }
        m_sStatus = "Thread started. Waiting to receive task identification.";
        m_nStatus = 15;

        // The launcher clears its busy flag both on success and after its final failed retry, so
        // this wait ends either way.
        while (cl.isBusy()) {
            Thread.yield();
        }

        if (m_sResponse == null) {
            m_bSuccess = false;
            System.out.println("Error: Server did not respond.");
            return;
        } else if (!m_sResponse.equals("")) {
            m_bSuccess = true;
            m_nStatus = 35;
        } else {

            System.out.println("No content in response!");
        }
        // An empty reply leaves m_bSuccess false for a new object, so run() stops here without
        // polling.
        if (m_bSuccess == false) {
            return;
        }
        // Reset before polling; nothing in the polling loop sets it back to true.
        m_bSuccess = false;
        if (cl.receivedError() == false) {
            m_sStatus = "Polling the server periodically for status info.";
            m_nStatus = 50;
        }

        m_nStatus = 75;

        // A new launcher is made for each round, so timedOut() reflects only the latest poll, and
        // the loop stops when that poll exhausts its retries.
        while (!m_serverResponse.isComplete() && !cl.timedOut()) {
            m_sCommand = "MON";
            m_vArgs.clear();
            // With task id 12 and client "Client=9", the arguments encode as "TaskID=12&Client=9".
            m_vArgs.add("TaskID=" + m_nTaskId);
            m_vArgs.add(m_sClientIdArg);

            m_sEncodedArgs = encodeArgs(m_vArgs);

            cl = new CommandLauncher(this);
            m_nStatus = 80;
            cl.start();
            m_bGotNewContent = false;
            while (cl.isBusy()) {
                Thread.yield();
            }
            m_bGotNewContent = true;
            m_nStatus = 90;
            try {
                // An interruption is swallowed and the loop carries on at once.
                Thread.sleep(m_lPollRate);
                Thread.yield();
            } catch (InterruptedException e) {

            }
            m_sStatus = m_serverResponse.getStatusText();
        }
        m_nStatus = 100;
        m_bDone = true;
    }

    /**
     * Joins arguments with "&" without URL-encoding them, so ["a", "b"] gives "a&b". Null elements
     * are skipped, but the separator depends only on whether more elements follow, so ["a", null]
     * gives "a&". A non-String element throws ClassCastException.
     */
    public String encodeArgs(Vector args) {
        String sEncodedArgs = "";
        String sArg = "";
        if ((args == null) || (args.isEmpty())) {
            return sEncodedArgs;
        }
        Enumeration e = args.elements();
        while (e.hasMoreElements()) {
            sArg = (String) e.nextElement();
            if (sArg == null) {
                continue;
            }
            sEncodedArgs += sArg;
            if (e.hasMoreElements()) {
                sEncodedArgs += "&";
            }

        }
        return sEncodedArgs;
    }

    /**
     * Performs one request per instance, with up to maxRetries + 1 attempts, and writes every
     * result into the owner's fields.
     */
    static class CommandLauncher extends Thread {

        int val;
        String msg;
        /**
         * Volatile because the owner's thread reads it in a spin loop while this thread writes it.
         */
        volatile boolean m_busy;
        boolean m_bError;
        boolean m_bTimeout;
        int maxRetries;
        private boolean success;
        private final TsmcCommObject owner;

        public boolean isBusy() {
            return m_busy;
        }

        public boolean receivedError() {
            return m_bError;
        }

        public boolean timedOut() {
            return m_bTimeout;
        }

        public CommandLauncher(TsmcCommObject commObject) {
            owner = commObject;
            m_busy = true;
            m_bError = false;
            m_bTimeout = false;
            // Two retries allow attempts with counts 0, 1 and 2, three in all.
            maxRetries = 2;
            success = false;
        }

        public void run() {
            String sLine = " ";
            int nRetryCount = 0;
            String sError = "";
            URLConnection urlConn;
            InputStream inputStream;
            BufferedReader cgiInput;
            success = false;
            while (success == false && nRetryCount <= maxRetries) {
                if (nRetryCount > 0) {

                    owner.m_sStatus = "Retry " + nRetryCount + ": Sending command to server...";
                }
                System.out.println("Sending command to server...");
                try {
                    URL url;
                    if (owner.m_sEncodedArgs.length() > 0) {
                        url = new URL("http://" + owner.m_sServer + "/tsmc/CmdEx?Cmd=" + owner.m_sCommand + "&" + owner.m_sEncodedArgs);
                    } else {
                        url = new URL("http://" + owner.m_sServer + "/tsmc/CmdEx?Cmd=" + owner.m_sCommand);
                    }

                    urlConn = url.openConnection();
                    urlConn.setRequestProperty("User-Agent", "TSMC-Client/2.3");
                    urlConn.setUseCaches(false);

                    inputStream = urlConn.getInputStream();
                    cgiInput = new BufferedReader(new InputStreamReader(inputStream));

                    owner.m_sStatus = "Reading response...";

                    owner.m_sResponse = "";

                    sLine = " ";
                    // The final null from readLine is concatenated as the text "null", which is
                    // the cause of the stripping below.
                    while (sLine != null) {
                        sLine = cgiInput.readLine();
                        System.out.println(sLine);
                        owner.m_sResponse = owner.m_sResponse + sLine;
                    }

                    inputStream.close();
                    // Strip a literal "null" picked up at either end of the response
                    String sTemp = owner.m_sResponse.substring(0, 4);
                    if (sTemp.equals("null")) {
                        owner.m_sResponse = owner.m_sResponse.substring(sTemp.length());
                    }
                    // The trailing "null" is always present. An empty body becomes "null", is
                    // stripped to "", and then substring(-4, 0) throws; the Throwable branch
                    // catches that and the attempt counts as failed.
                    sTemp = owner.m_sResponse.substring(owner.m_sResponse.length() - 4, owner.m_sResponse.length());
                    if (sTemp.equals("null")) {
                        owner.m_sResponse = owner.m_sResponse.substring(0, owner.m_sResponse.length() - sTemp.length());
                    }
                    owner.m_sStatus = "Parsing response...";
                    System.out.println("Parsing response " + owner.m_sResponse);
                    TsmcResponseParser respParser = new TsmcResponseParser(owner.m_sResponse);
                    // Checks isDone every 500 ms, with no upper limit on the wait.
                    while (!respParser.isDone()) {
                        Thread.sleep(500);
                    }
                    TsmcServerResponse response = respParser.getServerResponse();
                    if (response == null) {
                        System.out.println("CommObj: RESPONSE IS NULL!");
                    }
                    owner.m_serverResponse = new TsmcServerResponse(response);
                    owner.m_nTaskId = owner.m_serverResponse.getTaskId();
                    owner.m_sStatus = owner.m_serverResponse.getStatusText();
                    m_bError = owner.m_serverResponse.isError();
                    owner.m_bPriSwitch = owner.m_serverResponse.getPriSwitch();
                    owner.m_device = respParser.getDevice();

                    owner.m_vDevices = respParser.getDevices();
                    owner.m_bMultipleDevs = respParser.hasMultipleDevs();
                    success = true;
                    // Cleared only after every owner field is written, so run() sees complete
                    // results once its wait ends.
                    m_busy = false;
                    System.out.println("Last status text: " + owner.m_sStatus);
                    // A status containing "timed out" opens a modal error dialog on this thread.
                    if (owner.m_sStatus.indexOf("timed out") != -1) {
                        JOptionPane.showMessageDialog(new Frame(), owner.m_sStatus, "Error", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (IOException e) {
                    try {

                        sError = e.getMessage();
                        sError = "Connection IOException: " + sError;

                    } catch (Throwable t) {
                        sError = t.getMessage();
                        owner.m_sStatus = sError;
                    }
                    owner.m_sStatus = "Connection IO error: retrying";

                } catch (Throwable e) {
                    String className = e.getClass().getName();
                    sError = e.getMessage();
                    sError = "Connection " + className + " error: " + sError;
                    owner.m_sStatus = sError;
                    owner.m_sStatus = "Connection IO error: retrying";

                } finally {
                    // Runs after every attempt. A successful attempt increments the count too, and
                    // the while condition then ends the loop on success.
                    nRetryCount++;
                    // After the third failure, setting done and timeout stops both the busy wait
                    // and the polling loop in run().
                    if (success == false && nRetryCount > maxRetries) {
                        if (sError.length() > 0) {
                            owner.raiseFinalError("Unable to execute command: \r\n" + sError);
                            owner.m_sStatus = "Max retries exceeded - server may have terminated";
                        } else {
                            System.out.println("An unspecified error has occurred in TsmcCommObject.java:377.");
                            owner.m_sStatus = "Connection IO error: An unspecified error has occurred in TsmcCommObject.java:377.";
                        }
                        m_busy = false;
                        owner.m_bDone = true;
                        m_bTimeout = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * The counter getters return 0, and the log getters return null, when there is no response
     * object.
     */
    public int getNewMessages() {
        if (m_serverResponse != null) {
            return m_serverResponse.getNewMessage();
        }
        return 0;
    }

    public int getTotalMessages() {
        if (m_serverResponse != null) {
            return m_serverResponse.getTotalMessage();
        }
        System.out.println("TsmcCommObject:425: ServerResponse is null.");
        return 0;
    }

    public int getNewErrors() {
        if (m_serverResponse != null) {
            return m_serverResponse.getNewError();
        }
        return 0;
    }

    public int getTotalErrors() {
        if (m_serverResponse != null) {
            return m_serverResponse.getTotalError();
        }
        return 0;
    }

    public int getNewScsi() {
        if (m_serverResponse != null) {
            return m_serverResponse.getNewScsi();
        }
        return 0;
    }

    public int getTotalScsi() {
        if (m_serverResponse != null) {
            return m_serverResponse.getTotalScsi();
        }
        return 0;
    }

    public Vector getMessageLog() {
        if (m_serverResponse != null) {
            return m_serverResponse.getMessageLog();
        }
        return null;
    }

    public Vector getErrorLog() {
        if (m_serverResponse != null) {
            return m_serverResponse.getErrorLog();
        }
        return null;
    }

    public Vector getScsiLog() {
        if (m_serverResponse != null) {
            return m_serverResponse.getScsiLog();
        }
        return null;
    }

    public TsmcServerResponse getServerResponse() {
        return m_serverResponse;
    }
}
