/*
 * Holds one device's address, identity strings, parent and child flags, and four slot tables that
 * map slot numbers to element strings for bins, import/export slots, drives and transports. The
 * constructors fill in defaults of empty strings and "Unknown" media text, and the setters and
 * getters change or read single fields. updateWith merges a freshly read device into an existing
 * one. moveBinItem moves an entry between any two of the four tables, indexed 0 to 3 in that
 * order. The copy constructor and updateWith share the slot tables by reference with the source
 * device, so later table edits through either object affect both.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class TsmcDevice {
    static final int POLL_MSEC = 1000;
    /**
     * Text of the last refresh, set through setTimeStamp; it starts empty, so updateWith's length
     * check and toStringExt work on it before any refresh.
     */
    private String m_sLastRefresh = "";
    private int m_nType;
    private int m_nScBus;
    private int m_nScID;
    private int m_nScLUN;
    private int m_nFcPort;
    private int m_nFcLUN;
    private String m_sPriVendor;
    private String m_sPriProduct;
    private String m_sAltVendor;
    private String m_sAltProduct;
    private String m_sWWAddress;
    private String m_sSerialNum;
    private String m_sRevision;
    private boolean m_bParent;
    private boolean m_bChild;
    /**
     * Child number, -1 from every non-copy constructor until setChildNum is called.
     */
    private int m_nChild;
    private Vector m_vChildren;
    private String m_sMediaCap;
    private String m_sMediaType;
    private String m_sMediaVendor;
    private int m_nBinCount;
    private int m_nImpExpCount;
    private int m_nDriveCount;
    private int m_nTransportCount;
    /**
     * The four tables map Integer slot numbers to element strings; moveBinItem indexes them as 0
     * bins, 1 import/export, 2 drives, 3 transport.
     */
    private Hashtable m_htBins;
    private Hashtable m_htImpExp;
    private Hashtable m_htDrives;
    private Hashtable m_htTransport;

    /**
     * Copies every field of d. The strings and all four Hashtables are shared with d rather than
     * duplicated, so adding or moving items on one device changes the other's tables too. Only the
     * child list is a new Vector, and it holds the same child objects.
     */
    public TsmcDevice(TsmcDevice d) {
        m_nType = d.m_nType;
        m_nScBus = d.m_nScBus;
        m_nScID = d.m_nScID;
        m_nScLUN = d.m_nScLUN;
        m_nFcPort = d.m_nFcPort;
        m_nFcLUN = d.m_nFcLUN;
        m_sWWAddress = d.m_sWWAddress;
        m_sRevision = d.m_sRevision;
        m_sSerialNum = d.m_sSerialNum;
        m_sPriVendor = d.m_sPriVendor;
        m_sPriProduct = d.m_sPriProduct;
        m_sAltVendor = d.m_sAltVendor;
        m_sAltProduct = d.m_sAltProduct;
        m_bParent = d.m_bParent;
        m_bChild = d.m_bChild;
        m_nChild = d.m_nChild;

        // I don't THINK you should iterate through m_vChildren
        // to clone it...
        m_vChildren = new Vector( d.m_vChildren );

        m_sMediaCap = d.m_sMediaCap;
        m_sMediaType = d.m_sMediaType;
        m_sMediaVendor = d.m_sMediaVendor;
        m_nBinCount = d.m_nBinCount;
        m_nImpExpCount = d.m_nImpExpCount;
        m_nDriveCount = d.m_nDriveCount;
        m_nTransportCount = d.m_nTransportCount;
        m_htBins = d.m_htBins;
        m_htImpExp = d.m_htImpExp;
        m_htDrives = d.m_htDrives;
        m_htTransport = d.m_htTransport;
	m_sLastRefresh = d.m_sLastRefresh;
    }

    /**
     * Builds a device with full identity data; mac is stored as the world-wide address returned by
     * getMac and shown by toString for type 5. The serial number stays null until setSerialNum is
     * called, and all four counts start at 0.
     */
    public TsmcDevice(int type, int sc_bus, int sc_id, 
      int sc_lun, int fc_port, int fc_lun, String mac, String revision,
      String priVendor, String priProduct, 
      String altVendor, String altProduct) {
        m_nType = type;
        m_nScBus = sc_bus;
        m_nScID = sc_id;
        m_nScLUN = sc_lun;
        m_nFcPort = fc_port;
        m_nFcLUN = fc_lun;
        m_sWWAddress = mac;
        m_sRevision = revision;
        m_sPriVendor = priVendor;
        m_sPriProduct = priProduct;
        m_sAltVendor = altVendor;
        m_sAltProduct = altProduct;
        m_bParent = false;
        m_bChild = false;
        m_nChild = -1;
        m_vChildren = new Vector();
        m_sMediaCap = "Unknown";
        m_sMediaType = "Unknown";
        m_sMediaVendor = "Unknown";
        m_htBins = new Hashtable();
        m_htImpExp = new Hashtable();
        m_htDrives = new Hashtable();
        m_htTransport = new Hashtable();
    }

    /**
     * Address-only constructor. The identity strings start empty, so a later updateWith replaces
     * each of them with any non-empty value from a fresh read.
     */
    public TsmcDevice(int type, int sc_bus, int sc_id,
   int sc_lun, int fc_port, int fc_lun ) {
        m_nType = type;
        m_nScBus = sc_bus;
        m_nScID = sc_id;
        m_nScLUN = sc_lun;
        m_nFcPort = fc_port;
        m_nFcLUN = fc_lun;
        m_sWWAddress = "";
        m_sRevision = "";
        m_sPriVendor = "";
        m_sPriProduct = "";
        m_sAltVendor = "";
        m_sAltProduct = "";
        m_bParent = false;
        m_bChild = false;
        m_nChild = -1;
        m_vChildren = new Vector();
        m_sMediaCap = "Unknown";
        m_sMediaType = "Unknown";
        m_sMediaVendor = "Unknown";
        m_htBins = new Hashtable();
        m_htImpExp = new Hashtable();
        m_htDrives = new Hashtable();
        m_htTransport = new Hashtable();
    }

    /**
     * Type and all address fields are 0, with the same string, flag and table defaults as the
     * address-only constructor.
     */
    public TsmcDevice() {
        m_nType = 0;
        m_nScBus = 0;
        m_nScID = 0;
        m_nScLUN = 0;
        m_nFcPort = 0;
        m_nFcLUN = 0;
        m_sWWAddress = "";
        m_sRevision = "";
        m_sPriVendor = "";
        m_sPriProduct = "";
        m_sAltVendor = "";
        m_sAltProduct = "";
        m_bParent = false;
        m_bChild = false;
        m_nChild = -1;
        m_vChildren = new Vector();
        m_sMediaCap = "Unknown";
        m_sMediaType = "Unknown";
        m_sMediaVendor = "Unknown";
        m_htBins = new Hashtable();
        m_htImpExp = new Hashtable();
        m_htDrives = new Hashtable();
        m_htTransport = new Hashtable();
    }

    public String getTimeStamp() { return m_sLastRefresh; }
    public void setTimeStamp( String ts ) { m_sLastRefresh = ts; }

    public int enumChildren() {
        return m_vChildren.size();
    }

    /**
     * Returns the live child list, so callers that add to it change this device directly.
     */
    public Vector getChildren() {
        return m_vChildren;
    }

    /**
     * Appends without touching the parent or child flags or the child number; callers must set
     * those separately.
     */
    public void addChild(TsmcDevice t) {
        m_vChildren.add(t);
    }

    public boolean isParent() {
        return m_bParent;
    }

    public void setParent(boolean tf) {
        m_bParent = tf;
    }
    
    public boolean isChild() {
        return m_bChild;
    }

    public void setChild(boolean tf) {
        m_bChild = tf;
    }

    public int getChildNum() {
        return m_nChild;
    }

    public void setChildNum(int i) {
        m_nChild = i;
    }

    public void setPriNames(String priVendor, String priProduct) {
        m_sPriVendor = priVendor;
        m_sPriProduct = priProduct;
    }

    /**
     * Trims on read, so padded vendor text is stored as given but returned without surrounding
     * spaces.
     */
    public String getPriVendor() {
        return m_sPriVendor.trim();
    }

    public String getPriProduct() {
        return m_sPriProduct.trim();
    }

    public void setPriVendor(String s) {
        m_sPriVendor = s;
    }
    
    public void setPriProduct(String s) {
        m_sPriProduct = s;
    }

    public void setAltNames(String altVendor, String altProduct) {
        m_sAltVendor = altVendor;
        m_sAltProduct = altProduct;
    }

    /**
     * The alternate names, not the primary ones, are what toString and toStringExt print.
     */
    public String getAltVendor() {
        return m_sAltVendor.trim();
    }

    public String getAltProduct() {
        return m_sAltProduct.trim();
    }

    public void setAltVendor(String s) {
        m_sAltVendor = s;
    }

    public void setAltProduct(String s) {
        m_sAltProduct = s;
    }

    public void setRevision(String s) {
        m_sRevision = s;
    }

    public String getRevision() {
        return m_sRevision;
    }

    public void setSerialNum(String s) {
        m_sSerialNum = s;
    }

    /**
     * Null unless setSerialNum was called or the copy source had one, since no other constructor
     * sets it.
     */
    public String getSerialNum() {
        return m_sSerialNum;
    }

    /**
     * Sets all five address parts at once; getAdrArg and getAddressString read only the first
     * three.
     */
    public void setAddress(int sc_bus, int sc_id, int sc_lun, 
      int fc_port, int fc_lun) {
        m_nScBus = sc_bus;
        m_nScID = sc_id;
        m_nScLUN = sc_lun;
        m_nFcPort = fc_port;
        m_nFcLUN = fc_lun;
    }

    public void setScBus(int i) {
        m_nScBus = i;
    }

    public void setScID(int i) {
        m_nScID = i;
    }

    public void setScLUN(int i) {
        m_nScLUN = i;
    }

    public void setFcPort(int i) {
        m_nFcPort = i;
    }

    public void setFcLUN(int i) {
        m_nFcLUN = i;
    }

    /**
     * Returns a new five-element array: the Sc bus, ID and LUN, then the Fc port and LUN. Writing
     * to the array does not change the device.
     */
    public int[] getAddress() {
        int[] addr = new int[5];

        addr[0] = m_nScBus;
        addr[1] = m_nScID;
        addr[2] = m_nScLUN;
        addr[3] = m_nFcPort;
        addr[4] = m_nFcLUN;

        return addr;
    }

    /**
     * Formats only the three Sc fields, e.g. bus 0, ID 4, LUN 0 gives "[0,4,0]"; the Fc fields are
     * left out.
     */
    public String getAddressString() {
	StringBuffer s = new StringBuffer();

	s.append("[");
	s.append(m_nScBus);
	s.append(",");
        s.append(m_nScID);
	s.append(",");
        s.append(m_nScLUN);
	s.append("]");

	return s.toString();
    }    

    public void setMac(String s) {
        m_sWWAddress = s;
    }

    public String getMac() {
        return m_sWWAddress;
    }

    public String getMediaCap() {
        return m_sMediaCap;
    }

    public void setMediaCap(String s) {
        m_sMediaCap = s;
    }

    public String getMediaType() {
        return m_sMediaType;
    }

    public void setMediaType(String s) {
        m_sMediaType = s;
    }

    public String getMediaVendor() {
        return m_sMediaVendor;
    }

    public void setMediaVendor(String s) {
        m_sMediaVendor = s;
    }

    public int getDevType() {
        return m_nType;
    }

    public void setDevType(int i) {
        m_nType = i;
    }

    public String toString() {
	// Type 5 devices also show the world-wide address after " @ ", e.g. "[0,4,0] V P @ addr"
	// versus "[0,4,0] V P" for any other type.
	if ( m_nType == 5 ) 
	    return ( getAddressString().trim() + " " + 
		getAltVendor().trim() + " " + getAltProduct().trim() +
		" @ " + m_sWWAddress );
	else 
	    return ( getAddressString().trim() + " " + 
		getAltVendor().trim() + " " + getAltProduct().trim() );
    }

    /**
     * Builds the Adr argument with % between the fields, e.g. bus 1, ID 2, LUN 0 gives
     * "Adr=1%2%0".
     */
    public String getAdrArg() {
      String outstr = new String("Adr="+m_nScBus+"%"+m_nScID+"%"+m_nScLUN);
      return outstr;
    }

    /**
     * Multi-line summary with one fact per line: names, address, type, parent and child flags, and
     * the refresh stamp.
     */
    public String toStringExt() {
	StringBuffer s = new StringBuffer();

        s.append(getAltVendor() + " " + getAltProduct() + "\n");
	s.append(getAddressString() + "\n");
	s.append("Is type " + getDevType() + "\n");
	if ( isParent() ) s.append("Is a Parent.\n");
	else s.append("Is not a Parent.\n");
	if ( isChild() ) s.append("Is a Child.\n");
	else s.append("Is not a Child.\n");
	s.append("Last updated: " + m_sLastRefresh + "\n" );

	return s.toString();
    }

    public int getBinCount() {
        return m_nBinCount;
    }

    public void setBinCount(int i) {
        m_nBinCount = i;
    }

    public int getImpExpCount() {
        return m_nImpExpCount;
    }

    public void setImpExpCount(int i) {
        m_nImpExpCount = i;
    }

    public int getDriveCount() {
        return m_nDriveCount;
    }

    public void setDriveCount(int i) {
        m_nDriveCount = i;
    }

    public int getTransportCount() {
        return m_nTransportCount;
    }

    public void setTransportCount(int i) {
        m_nTransportCount = i;
    }

    public Hashtable getMediaBinTable() {
        return m_htBins;
    }

    public Hashtable getImpExpTable() {
        return m_htImpExp;
    }

    public Hashtable getDrivesTable() {
        return m_htDrives;
    }

    public Hashtable getTransportTable() {
        return m_htTransport;
    }

    /**
     * Logs every insert to standard output; an existing entry in slot n is replaced.
     */
    public void addBinItem(int n, String s) {
        System.out.println("Adding bin item " + n + "," + s + ".");
        m_htBins.put(new Integer(n), s);
    }

    /**
     * Precondition: slot n must hold an entry, because the looked-up value is trimmed and a
     * missing key yields null. The Integer overload below has the same rule.
     */
    public String getBinItem(int n) {
        return ((String)m_htBins.get(new Integer(n))).trim();
    }

    public String getBinItem(Integer n) {
	return ((String)m_htBins.get(n)).trim();
    }

    /**
     * Wraps each slot number and its trimmed string in a BinItem. The order follows Hashtable
     * enumeration, not slot order, and an empty table gives an empty array.
     */
    public Object[] getBinItems() {
	Integer bin;
	Vector tmpv = new Vector();

	bin = new Integer( 0 );
	Enumeration e = m_htBins.keys();
	while ( e.hasMoreElements() ) {
	    bin = (Integer)e.nextElement();
	    tmpv.add( new BinItem( bin.intValue(), getBinItem( bin ) ) );
	}
	
	return tmpv.toArray();
    }

    public void addImpExpItem(int n, String s) {
        m_htImpExp.put(new Integer(n), s);
    }

    /**
     * Unlike the Integer overload, this returns the stored string untrimmed, and null for an empty
     * slot.
     */
    public String getImpExpItem(int n) {
        return (String)m_htImpExp.get(new Integer(n));
    }

    public String getImpExpItem(Integer n) {
	return ((String)m_htImpExp.get(n)).trim();
    }

    /**
     * Built the same way as getBinItems, over the import/export table, so every slot must hold a
     * string.
     */
    public Object[] getImpExpItems() {
	Integer bin;
	Vector tmpv = new Vector();

	bin = new Integer( 0 );
	Enumeration e = m_htImpExp.keys();
	while ( e.hasMoreElements() ) {
	    bin = (Integer)e.nextElement();
	    tmpv.add( new BinItem( bin.intValue(), getImpExpItem( bin ) ) );
	}
	
	return tmpv.toArray();
    }

    public void addDriveItem(int n, String s) {
        m_htDrives.put(new Integer(n), s);
    }

    /**
     * Untrimmed and null-returning, like getImpExpItem(int).
     */
    public String getDriveItem(int n) {
        return (String)m_htDrives.get(new Integer(n));
    }

    public String getDriveItem(Integer n) {
	return ((String)m_htDrives.get(n)).trim();
    }

    /**
     * Same construction as getBinItems, over the drives table.
     */
    public Object[] getDriveItems() {
	Integer drive;
	Vector tmpv = new Vector();

	drive = new Integer( 0 );
	Enumeration e = m_htDrives.keys();
	while ( e.hasMoreElements() ) {
	    drive = (Integer)e.nextElement();
	    tmpv.add( new BinItem( drive.intValue(), getDriveItem( drive ) ) );
	}
	
	return tmpv.toArray();
    }

    public void addTransportItem(int n, String s) {
        m_htTransport.put(new Integer(n), s);
    }

    /**
     * Untrimmed and null-returning, like getImpExpItem(int).
     */
    public String getTransportItem(int n) {
        return (String)m_htTransport.get(new Integer(n));
    }

    public String getTransportItem(Integer n) {
	return ((String)m_htTransport.get(n)).trim();
    }

    /**
     * Same construction as getBinItems, over the transport table.
     */
    public Object[] getTransportItems() {
	Integer trans;
	Vector tmpv = new Vector();

	trans = new Integer( 0 );
	Enumeration e = m_htTransport.keys();
	while ( e.hasMoreElements() ) {
	    trans = (Integer)e.nextElement();
	    tmpv.add( new BinItem( trans.intValue(), getTransportItem( trans ) ) );
	}
	
	return tmpv.toArray();
    }

    /**
     * Moves the string in slot oldSlot of table oldTable to slot newSlot of table newTable, with
     * table indexes 0 bins, 1 import/export, 2 drives, 3 transport. For example, moveBinItem(0, 3,
     * 2, 1) puts bin 3's entry into drive slot 1 and clears bin 3. A table index outside 0 to 3
     * throws ArrayIndexOutOfBoundsException.
     */
    public void moveBinItem(int oldTable, int oldSlot, int newTable, int newSlot) {
	Hashtable tables[] = {
	    m_htBins, m_htImpExp, m_htDrives, m_htTransport };
	String bin_tmp;

	// This check is needed: when source and target are equal, the remove below would undo the put
	// and the entry would be lost.
	if ( oldTable == newTable && oldSlot == newSlot )
	    return;
	// An empty source slot leaves both tables unchanged.
	if ( (bin_tmp = (String)tables[oldTable].get(
	  new Integer(oldSlot))) == null) {
	    System.out.println("!no real tape element to access!");
	    return;
	} else {
	    System.out.println("TsmcDevice: moving tape " + bin_tmp);
	}

	// put should return null if put on a key which is not in
	// the table already
	try {
	  // An existing target entry is overwritten and its old string is dropped; only a warning is
	  // printed.
	  if (tables[newTable].put(new Integer(newSlot),bin_tmp) != null)
	  System.out.println(
"!WARNING: TsmcDevice just added a tape on top of an existing tape!");
	} catch (Exception e) {
	  System.out.println(e.getMessage());
	  return;
	}
	// Removing only after the put succeeds keeps the entry in its old slot if the put throws.
	tables[oldTable].remove(new Integer(oldSlot));
    }

    // um, how should we handle null values?
    public void updateWith( TsmcDevice t ) {
	
	// Address, type, child fields, media strings, counts and tables are always taken from t. The
	// identity strings and refresh stamp are taken only when non-empty; e.g. if t has revision ""
	// and this device has "A1", "A1" stays. The parent flag and child list keep their current
	// values.
	m_nType = t.m_nType;
	m_nScBus = t.m_nScBus;
	m_nScID = t.m_nScID;
	m_nScLUN = t.m_nScLUN;
	m_nFcPort = t.m_nFcPort;
	m_nFcLUN = t.m_nFcLUN;
	if ( t.m_sWWAddress.length() > 0 ) 
	    m_sWWAddress = t.m_sWWAddress;
	if ( t.m_sRevision.length() > 0 ) 
	    m_sRevision = t.m_sRevision;
	if ( t.m_sPriVendor.length() > 0 ) 
	    m_sPriVendor = t.m_sPriVendor;
	if ( t.m_sPriProduct.length() > 0 ) 
	    m_sPriProduct = t.m_sPriProduct;
	if ( t.m_sAltVendor.length() > 0 ) 
	    m_sAltVendor = t.m_sAltVendor;
	if ( t.m_sAltProduct.length() > 0 ) 
	    m_sAltProduct = t.m_sAltProduct;
	if ( t.m_sLastRefresh.length() > 0 ) 
	    m_sLastRefresh = t.m_sLastRefresh;
	m_bChild = t.m_bChild;
	m_nChild = t.m_nChild;
        m_sMediaCap = t.m_sMediaCap;
        m_sMediaType = t.m_sMediaType;
        m_sMediaVendor = t.m_sMediaVendor;
        m_nBinCount = t.m_nBinCount;
        m_nImpExpCount = t.m_nImpExpCount;
        m_nDriveCount = t.m_nDriveCount;
        m_nTransportCount = t.m_nTransportCount;
        // From here on, this device and t share the same four table objects.
        m_htBins = t.m_htBins;
        m_htImpExp = t.m_htImpExp;
        m_htDrives = t.m_htDrives;
        m_htTransport = t.m_htTransport;
	
    }

}
