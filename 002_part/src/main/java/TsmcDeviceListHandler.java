/*
 * Builds a list of device objects from an XML listing of SCSI devices, as a SAX callback handler.
 * startElement records which element is open and creates a device, or a child device inside a
 * Child element. characters collects text, and endElement passes that text to processCharacters,
 * which stores it on dev or, while a Child is open, on child. A device is appended to the list
 * when its ScsiDevice element closes; a parent is appended only after its Relationships block has
 * closed. The handler carries its state between callbacks in currentElement, m_characters and
 * three flags, and getDeviceList returns the vector once parsing is done.
 */
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;

/**
 * Uses the SAX 1 signatures from HandlerBase; attributes are ignored, so every value comes from
 * element text.
 */
public class TsmcDeviceListHandler  extends HandlerBase
{
	/**
	 * Holds top-level devices in document order; children are stored inside their parent rather
	 * than here.
	 */
	private Vector DevList = new Vector();       
	/**
	 * Replaced at each ScsiDevice start that occurs outside a Child element.
	 */
	private TsmcDevice dev = null;               
	/**
	 * Attached to dev when its Child element closes.
	 */
	private TsmcDevice child = null; 
	private String currentElement = null;
	/**
	 * Chooses between the Pri and Alt setters for Vendor and Product.
	 */
	private boolean m_bPrimaryInfo = false;
	/**
	 * While true, processCharacters stores every field on child, and a nested ScsiDevice does not
	 * replace dev.
	 */
	private boolean m_bChildInfo = false;
	/**
	 * Set when a parent's Relationships closes, and cleared once that parent has been added to the
	 * list.
	 */
	private boolean m_bGotAllChildInfo = false;
		
	public Vector getDeviceList()   // returns the list of device objects
    {
        return this.DevList;
    }

	// event handlers required by SAX parser
	public void startElement(String name, AttributeList attributes)
	{
		// Clearing the buffer drops whitespace between tags, so only the text of the innermost
		// element reaches processCharacters.
		m_characters = "";
		// Names are matched ignoring case. An unlisted element leaves currentElement unchanged, so
		// its text is processed under the previous name.
		if (name.equalsIgnoreCase("ScsiDevice"))
		{
			currentElement = "ScsiDevice";
 			// A ScsiDevice nested in a Child keeps the outer device as dev.
 			if(!m_bChildInfo)
				this.dev = new TsmcDevice();
		}
		if (name.equalsIgnoreCase("Refresh"))
		{
			currentElement = "Refresh";
		}	
		if (name.equalsIgnoreCase("Description"))
		{
			currentElement = "Description";
		}
		if (name.equalsIgnoreCase("Primary"))
		{
			currentElement = "Primary";
			// Primary and Alternate set which vendor and product setters processCharacters calls.
			m_bPrimaryInfo = true;
		}
		if (name.equalsIgnoreCase("Alternate"))
		{
			currentElement = "Alternate";	
			m_bPrimaryInfo = false;
		}
		if (name.equalsIgnoreCase("Vendor"))
		{
			currentElement = "Vendor";
		}
		if (name.equalsIgnoreCase("Product"))
		{
			currentElement = "Product";
		}
		if (name.equalsIgnoreCase("Other"))
		{
			currentElement = "Other";
		}
		if (name.equalsIgnoreCase("Address"))
		{
			currentElement = "Address";
		}
		if (name.equalsIgnoreCase("ScBus"))
		{
			currentElement = "ScBus";
		}
		if (name.equalsIgnoreCase("ScID"))
		{
			currentElement = "ScID";
		}
		if (name.equalsIgnoreCase("ScLUN"))
		{
			currentElement = "ScLUN";
		}			
		if (name.equalsIgnoreCase("WWAddress"))
		{
			currentElement = "WWAddress";
		}			
		if (name.equalsIgnoreCase("HasChildren"))
		{
			currentElement = "HasChildren";
		}			
		if (name.equalsIgnoreCase("IsChild"))
		{
			currentElement = "IsChild";
		}			
		if(name.equalsIgnoreCase("Relationships"))
		{
			currentElement = "Relationships";
		}
		if(name.equalsIgnoreCase("Child"))
		{
			currentElement = "Child";
			m_bChildInfo = true;
			// Each Child element gets a fresh object; the fields that follow go to it until the
			// Child closes.
			child = new TsmcDevice();
		}
		if(name.equalsIgnoreCase("Parent"))
		{
			currentElement = "Parent";		
		}
		if(name.equalsIgnoreCase("FcPort"))
		{
			currentElement = "FcPort";
		}
		if(name.equalsIgnoreCase("FcLUN"))
		{
			currentElement = "FcLUN";
		}
		if(name.equalsIgnoreCase("Type"))
		{
			currentElement = "Type";
		}
		if(name.equalsIgnoreCase("Revision"))
		{
			currentElement = "Revision";
		}
		if(name.equalsIgnoreCase("Serial"))
		{
			currentElement = "Serial";
		}
		if(name.equalsIgnoreCase("MediaCapacity"))
		{
			currentElement = "MediaCapacity";
		}
		if(name.equalsIgnoreCase("MediaType"))
		{
			currentElement = "MediaType";
		}
		if(name.equalsIgnoreCase("MediaVendor"))
		{
			currentElement = "MediaVendor";
		}
		if(name.equalsIgnoreCase("BinCount"))
		{
			currentElement = "BinCount";
		}
		if(name.equalsIgnoreCase("ImpExpCount"))
		{
			currentElement = "ImpExpCount";
		}
		if(name.equalsIgnoreCase("DriveCount"))
		{
			currentElement = "DriveCount";
		}
		if(name.equalsIgnoreCase("TransportCount"))
		{
			currentElement = "TransportCount";
		}
		if(name.equalsIgnoreCase("BinItem"))
		{
			currentElement = "BinItem";
		}
		if(name.equalsIgnoreCase("ImpExpItem"))
		{
			currentElement = "ImpExpItem";
		}
		if(name.equalsIgnoreCase("DriveItem"))
		{
			currentElement = "DriveItem";
		}
		if(name.equalsIgnoreCase("TransportItem"))
		{
			currentElement = "TransportItem";
		}
	} 
	
	public void endElement(String name)
	{
		// Text is processed before the tag-specific handling below, so a field that closes while
		// m_bChildInfo is still true is stored on the child.
		processCharacters();   // uses m_characters and currentElement to set device attribute value
		if (name.equalsIgnoreCase("ScsiDevice"))
		{
			// A plain device outside any Child is added. A top-level device whose IsChild was Yes
			// fails this test and, unless it is a parent, is never added.
			if((!this.dev.isParent()) && (!this.dev.isChild()) && !this.m_bChildInfo)
			{
				this.DevList.add(dev);
			}
			// A parent is added only after its Relationships has closed. Without that, it is left
			// out of the list.
			if((this.dev.isParent()) && (this.m_bGotAllChildInfo) && !this.m_bChildInfo)
			{
				// A device that said HasChildren Yes but listed no Child entries is reset to a
				// non-parent before it is added.
				if(dev.isParent() && (dev.enumChildren() == 0))
				{
					// clear false positives with sanity check here....
					dev.setParent(false);
					
					System.out.println("Forcing false parent to be correctly identified.");
				}
				
				this.DevList.add(dev);
				m_bGotAllChildInfo = false;
			}
		}
		else if (name.equalsIgnoreCase("Primary"))
		{
			m_bPrimaryInfo = false;
		}
		else if (name.equalsIgnoreCase("Alternate"))
		{
			// Closing Alternate switches the flag back to primary.
			currentElement = "Alternate";
			m_bPrimaryInfo = true;
		}
		else if(name.equalsIgnoreCase("Child"))
		{
			// doesn't take into account hierarchy of countless generations
			m_bChildInfo = false;
			// Closing a Child marks dev as a parent whatever HasChildren said. Because
			// m_bChildInfo is a single flag, only one level of children is tracked.
			dev.setParent(true);
			child.setChild(true);
			dev.addChild(child);
		}
		else if(name.equalsIgnoreCase("Relationships"))
		{
			if(dev.isParent())
				m_bGotAllChildInfo = true;
		}
		// Stops text that follows an end tag from being appended to the next element's value.
		m_characters = "";
	} 
	
	String m_characters = "";
	/**
	 * SAX may split one element's text over several calls, for example "1" then "2", which are
	 * joined here into "12".
	 */
	public void characters(char ch[], int start, int length)
	{
			String characters = new String(ch, start, length);
			// a parser typically gets the chunk of characters in small pieces.
			m_characters += characters;
	}
	
	/**
	 * Dispatches on currentElement and skips text that is only whitespace. Values are not trimmed,
	 * so Integer.parseInt throws NumberFormatException on text such as " 3 ", and the exception
	 * leaves endElement.
	 */
	private void processCharacters()
	{
		if (m_characters == null)
			return;
		if (m_characters.trim().equals(""))
			return;
			
		// Vendor and product text is stored untrimmed, as received.
		if(currentElement.equalsIgnoreCase("Vendor"))
		{
			if(!m_bChildInfo)
			{
				if(this.m_bPrimaryInfo)
					this.dev.setPriVendor(m_characters);
				else		
					this.dev.setAltVendor(m_characters);	
			}
			else
			{
				if(this.m_bPrimaryInfo)
					this.child.setPriVendor(m_characters);
				else
					this.child.setAltVendor(m_characters);
			}
		}
		if(currentElement.equalsIgnoreCase("Product"))
		{
			if(!m_bChildInfo)
			{
				if(this.m_bPrimaryInfo)
					this.dev.setPriProduct(m_characters);
				else
					this.dev.setAltProduct(m_characters);	
			}
			else
			{
				if(this.m_bPrimaryInfo)
					this.child.setPriProduct(m_characters);
				else
					this.child.setAltProduct(m_characters);
			}
		}
		if(currentElement.equalsIgnoreCase("ScBus"))
		{
			if(!m_bChildInfo)
				this.dev.setScBus(Integer.parseInt(m_characters));
			else
				this.child.setScBus(Integer.parseInt(m_characters));
		}
		if (currentElement.equalsIgnoreCase("ScID"))
		{
			if(!m_bChildInfo)
				this.dev.setScID(Integer.parseInt(m_characters));
			else
				this.child.setScID(Integer.parseInt(m_characters));
		}
		if (currentElement.equalsIgnoreCase("ScLUN"))
		{
			if(!m_bChildInfo)
				this.dev.setScLUN(Integer.parseInt(m_characters));
			else
				this.child.setScLUN(Integer.parseInt(m_characters));
		}
		if(currentElement.equalsIgnoreCase("WWAddress"))
		{
			if(!m_bChildInfo)
				this.dev.setMac(m_characters);
			else
				this.child.setMac(m_characters);
		}
		// "Yes" in any case marks the device as a parent; any other text clears the flag.
		if(currentElement.equalsIgnoreCase("HasChildren"))
		{
			if(!m_bChildInfo)
			{
				if(m_characters.equalsIgnoreCase("Yes"))
					this.dev.setParent(true);
				else
					this.dev.setParent(false);
			}
			else
			{
				if(m_characters.equalsIgnoreCase("Yes"))
					this.child.setParent(true);
				else
					this.child.setParent(false);
			}
		}
		// Inside a Child, the child is flagged as a child whatever the text says.
		if (currentElement.equalsIgnoreCase("IsChild"))
		{
			if(!m_bChildInfo)
			{
				if(m_characters.equalsIgnoreCase("Yes"))
					this.dev.setChild(true);
				else
					this.dev.setChild(false);
			}
			else
				this.child.setChild(true);
		}
		if (currentElement.equalsIgnoreCase("Type"))
		{
			if(!m_bChildInfo)
				this.dev.setDevType(Integer.parseInt(m_characters));
			else
				this.child.setDevType(Integer.parseInt(m_characters));
		}
		if(currentElement.equalsIgnoreCase("Revision"))
		{
			if(!m_bChildInfo)
				this.dev.setRevision(m_characters);
			else
				this.child.setRevision(m_characters);
		}
		if(currentElement.equalsIgnoreCase("Serial"))
		{
			if(!m_bChildInfo)
				this.dev.setSerialNum(m_characters);
			else
				this.child.setSerialNum(m_characters);
		}
		if (currentElement.equalsIgnoreCase("MediaCapacity"))
		{
			if(!m_bChildInfo)
				this.dev.setMediaCap(m_characters);
			else
				this.child.setMediaCap(m_characters);
		}
		if (currentElement.equalsIgnoreCase("MediaType"))
		{
			if(!m_bChildInfo)
				this.dev.setMediaType(m_characters);
			else
				this.child.setMediaType(m_characters);
		}
		if (currentElement.equalsIgnoreCase("MediaVendor"))
		{
			if(!m_bChildInfo)
				this.dev.setMediaVendor(m_characters);
			else
				this.child.setMediaVendor(m_characters);
		}
		if (currentElement.equalsIgnoreCase("BinCount"))
		{
			if(!m_bChildInfo)
				this.dev.setBinCount(Integer.parseInt(m_characters));
			else
				this.child.setBinCount(Integer.parseInt(m_characters));
		}
		if (currentElement.equalsIgnoreCase("ImpExpCount"))
		{
			if(!m_bChildInfo)
				this.dev.setImpExpCount(Integer.parseInt(m_characters));
			else
				this.child.setImpExpCount(Integer.parseInt(m_characters));
		}
		if (currentElement.equalsIgnoreCase("DriveCount"))
		{
			if(!m_bChildInfo)
				this.dev.setDriveCount(Integer.parseInt(m_characters));
			else
				this.child.setDriveCount(Integer.parseInt(m_characters));
		}
		if (currentElement.equalsIgnoreCase("TransportCount"))
		{
			if(!m_bChildInfo)
				this.dev.setTransportCount(Integer.parseInt(m_characters));
			else
				this.child.setTransportCount(Integer.parseInt(m_characters));
		}
		// The Refresh text is stored as the time stamp.
		if(currentElement.equalsIgnoreCase("Refresh"))
		{
			if(!m_bChildInfo)
				this.dev.setTimeStamp(m_characters);
			else
				this.child.setTimeStamp(m_characters);
		}
		if(currentElement.equalsIgnoreCase("BinItem"))
		{
			// Item text has the form "slot,label": "3,Tape01" gives slot 3 and label "Tape01",
			// while "3," has an empty label and is skipped. Text with no comma makes indexOf
			// return -1, and substring then throws StringIndexOutOfBoundsException.
			int comma = m_characters.indexOf(",");
			int slot = Integer.parseInt(m_characters.substring(0,comma));
			String label = m_characters.substring(comma+1);
			if(!label.equals(""))
			{
				if(!this.m_bChildInfo)
				{
					this.dev.addBinItem(slot,label);
					int tmp = this.dev.getBinCount();
					this.dev.setBinCount(tmp++);
				}
				else
					this.child.addBinItem(slot,label);
			}			
		}
		// Uses the same slot,label split as BinItem, but does not touch any count.
		if(currentElement.equalsIgnoreCase("ImpExpItem"))
		{
			int comma = m_characters.indexOf(',');
			int slot = Integer.parseInt(m_characters.substring(0,comma));
			String label = m_characters.substring(comma+1);
			if(!label.equals(""))
			{
				if(!this.m_bChildInfo)
					this.dev.addImpExpItem(slot,label);
				else
					this.child.addImpExpItem(slot,label);
			}
		}
		if(currentElement.equalsIgnoreCase("DriveItem"))
		{
			int comma = m_characters.indexOf(',');
			int slot = Integer.parseInt(m_characters.substring(0,comma));
			String label = m_characters.substring(comma+1);
			if(!label.equals(""))
			{
				if(!this.m_bChildInfo)
					this.dev.addDriveItem(slot,label);
				else
					this.child.addDriveItem(slot,label);
			}
		}
		if(currentElement.equalsIgnoreCase("TransportItem"))
		{
			int comma = m_characters.indexOf(',');
			int slot = Integer.parseInt(m_characters.substring(0,comma));
			String label = m_characters.substring(comma+1);
			if(!label.equals(""))
			{
				if(!this.m_bChildInfo)
					this.dev.addTransportItem(slot,label);
				else
					this.child.addTransportItem(slot,label);
			}
		}
	}	
}
