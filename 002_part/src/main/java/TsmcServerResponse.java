/*
 * Holds one decoded server reply: task and status fields, message counters, three tab-split logs,
 * and the dialog column headers and rows. Setters store the given references, and the add methods
 * append to whatever vectors are currently held, so the data is shared with whoever passed it in.
 * reset empties the six vectors in place and zeroes the counters and completion flag. It leaves
 * the task, status, error, busy, switch and text fields unchanged.
 */
import java.util.StringTokenizer;
import java.util.Vector;

class TsmcServerResponse
{
   // Obtained from TSS
   int m_nTaskId;
   int m_nStatus;
   String m_sStatus = new String("");
   boolean m_bError;
   boolean m_bBusy;
   boolean m_bComplete;

   boolean m_bPriSwitch = false;

   // Obtained from TS
   int m_nTotalMessage;
   int m_nNewMessage;
   int m_nTotalError;
   int m_nNewError;
   int m_nTotalScsi;
   int m_nNewScsi;
   /**
    * Each element is one row Vector of the fields split from a tab-separated line.
    */
   Vector m_vMessageLog = new Vector(); // vector of vectors of strings
   Vector m_vErrorLog = new Vector(); // vector of vectors of strings
   Vector m_vScsiLog = new Vector(); // vector of vectors of strings
   Vector m_vDlgPane0 = new Vector(); // vector of strings
   /**
    * TsmcReqSnsFrame uses this as its table column headers and m_vDlgData as the rows.
    */
   Vector m_vDlgPane1 = new Vector(); // vector of strings
   Vector m_vDlgData = new Vector(); // vector of vectors of string
   // The DlgPanes hold stuff like column headers.

   // Obtained from <txt>
   String m_sDialog = new String("");
   String m_sOther = new String("");

   public void setPriSwitch(boolean status)
   {
      m_bPriSwitch = status;
   }
   public boolean getPriSwitch()
   {
      return m_bPriSwitch;
   }
   // From the tssid object
   public void setTaskId(int taskid)
   {
      m_nTaskId = taskid;
   }
   public int getTaskId()
   {
      return m_nTaskId;
   }
   public void setStatusInt(int statusint)
   {
      m_nStatus = statusint;
   }
   public int getStatusInt()
   {
      return m_nStatus;
   }
   public void setStatusText(String statustext)
   {
      m_sStatus = statustext;
   }
   public String getStatusText()
   {
      return m_sStatus;
   }
   public void setBusy(boolean busy)
   {
      m_bBusy = busy;
   }
   public boolean isBusy()
   {
      return m_bBusy;
   }
   public void setError(boolean error)
   {
      m_bError = error;
   }
   public boolean isError()
   {
      return m_bError;
   }
   public void setComplete(boolean complete)
   {
      m_bComplete = complete;
   }
   public boolean isComplete()
   {
      return m_bComplete;
   }
   // from the <txt> object
   public void setDialog(String dialog)
   {
      m_sDialog = dialog;
   }
   public String getDialog(String dialog)
   {
      return m_sDialog;
   }
   public void setOther(String other)
   {
      m_sOther = other;
   }
   public String getOther()
   {
      return m_sOther;
   }
   // from the <ts> object
   public void setTotalMessage(int totalmsgs)
   {
      m_nTotalMessage = totalmsgs;
   }
   public int getTotalMessage()
   {
      return m_nTotalMessage;
   }
   public void setNewMessage(int newmsgs)
   {
      m_nNewMessage = newmsgs;
   }
   public int getNewMessage()
   {
      return m_nNewMessage;
   }
   public void setTotalError(int totalerrs)
   {
      m_nTotalError = totalerrs;
   }
   public int getTotalError()
   {
      return m_nTotalError;
   }
   public void setNewError(int newerrs)
   {
      m_nNewError = newerrs;
   }
   public int getNewError()
   {
      return m_nNewError;
   }
   public void setTotalScsi(int totalscsis)
   {
      m_nTotalScsi = totalscsis;
   }
   public int getTotalScsi()
   {
      return m_nTotalScsi;
   }
   public void setNewScsi(int newscsis)
   {
      m_nNewScsi = newscsis;
   }
   public int getNewScsi()
   {
      return m_nNewScsi;
   }
   // Entire vectors
   public void setMessageLog(Vector messagelog)
   {
      m_vMessageLog = messagelog;
   }
   public Vector getMessageLog()
   {
      return m_vMessageLog;
   }
   /**
    * StringTokenizer drops empty fields, so "a\tb\t\tc" gives the row ["a", "b", "c"] and a blank
    * field shifts later values one column left. The error and SCSI adders below behave the same.
    */
   public void addMessageLogItem(String item)
   {
      StringTokenizer st = new StringTokenizer(item, "\t");
      Vector vec = new Vector();
      while (st.hasMoreTokens())
         vec.add(st.nextToken());
      m_vMessageLog.add(vec);
   }
   public void setErrorLog(Vector errorlog)
   {
      m_vErrorLog = errorlog;
   }
   public Vector getErrorLog()
   {
      return m_vErrorLog;
   }
   public void addErrorLogItem(String item)
   {
      StringTokenizer st = new StringTokenizer(item, "\t");
      Vector vec = new Vector();
      while (st.hasMoreTokens())
         vec.add(st.nextToken());
      m_vErrorLog.add(vec);
   }
   public void setScsiLog(Vector scsilog)
   {
      m_vScsiLog = scsilog;
   }
   public Vector getScsiLog()
   {
      return m_vScsiLog;
   }
   public void addScsiLogItem(String item)
   {
      StringTokenizer st = new StringTokenizer(item, "\t");
      Vector vec = new Vector();
      while (st.hasMoreTokens())
         vec.add(st.nextToken());
      m_vScsiLog.add(vec);
   }
   public void setDlgPane0(Vector dlgpane0)
   {
      m_vDlgPane0 = dlgpane0;
   }
   public Vector getDlgPane0()
   {
      return m_vDlgPane0;
   }
   public void addDlgPane0Item(String press)
   {
      m_vDlgPane0.add(press);
   }
   public void setDlgPane1(Vector dlgpane1)
   {
      m_vDlgPane1 = dlgpane1;
   }
   public Vector getDlgPane1()
   {
      return m_vDlgPane1;
   }
   public void addDlgPane1Item(String string)
   {
      m_vDlgPane1.add(string);
   }
   public void setDlgData(Vector dlgdata)
   {
      m_vDlgData = dlgdata;
   }
   public Vector getDlgData()
   {
      return m_vDlgData;
   }
   /**
    * Takes an already built row Vector, unlike the log adders, which split a string.
    */
   public void addDlgDataItem(Vector item)
   {
      m_vDlgData.add(item);
   }

   /**
    * Vectors are cleared rather than replaced, so any other holder of these same Vector objects,
    * such as a copy from the copy constructor, also sees them emptied.
    */
   public void reset()
   {
      m_vMessageLog.clear();
      m_vErrorLog.clear();
      m_vScsiLog.clear();
      m_vDlgPane0.clear();
      m_vDlgPane1.clear();
      m_vDlgData.clear();

      m_nTotalMessage = 0;
      m_nNewMessage = 0;
      m_nTotalError = 0;
      m_nNewError = 0;
      m_nTotalScsi = 0;
      m_nNewScsi = 0;
      m_bComplete = false;
   }

   /**
    * reset only clears the vectors just created and zeroes the counters, giving an empty response.
    * Task id, status and flags keep Java defaults, and the texts start empty.
    */
   public TsmcServerResponse()
   {
      reset();
   }

   /**
    * Shallow copy: reset clears this object's own new vectors, then every vector field is pointed
    * at the source's instance, so appends or a reset through either object affect both. Counters,
    * flags and texts are assigned directly.
    */
   public TsmcServerResponse(TsmcServerResponse source)
   {
      reset();

      m_vMessageLog = source.m_vMessageLog;
      m_vErrorLog = source.m_vErrorLog;
      m_vScsiLog = source.m_vScsiLog;
      m_vDlgPane0 = source.m_vDlgPane0;
      m_vDlgPane1 = source.m_vDlgPane1;
      m_vDlgData = source.m_vDlgData;

      m_nTotalMessage = source.m_nTotalMessage;
      m_nNewMessage = source.m_nNewMessage;
      m_nTotalError = source.m_nTotalError;
      m_nNewError = source.m_nNewError;
      m_nTotalScsi = source.m_nTotalScsi;
      m_nNewScsi = source.m_nNewScsi;
      m_bComplete = source.m_bComplete;
      m_nTaskId = source.m_nTaskId;
      m_nStatus = source.m_nStatus;
      m_sStatus = source.m_sStatus;
      m_bError = source.m_bError;
      m_bBusy = source.m_bBusy;
      m_bPriSwitch = source.m_bPriSwitch;

      m_sDialog = source.m_sDialog;
      m_sOther = source.m_sOther;

   }
}
