/*
 * Feeds hand-built XML to TsmcResponseParser and TsmcDeviceList and checks what comes back. That
 * covers task status, log and dialog rows, the Other text, and devices with their addresses,
 * media, bin items and children. device() builds one device's elements, and answer() wraps a fixed
 * task block around whatever devices it is given.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class TsmcParserTest
{
	/**
	 * The id is reused as the last digit of the refresh time, in the product, revision and serial,
	 * and as the SCSI id. more is appended raw, so it must bring any closing tag the caller's
	 * wrapper needs.
	 */
	static String device(int type, int id, String name, String more)
	{
		return "<Refresh>12/01/2026 10:00:0" + id + "</Refresh><Type>" + type + "</Type><Description><Primary><Vendor>HP</Vendor><Product>P"
			+ id + "</Product></Primary><Alternate><Vendor>COMPAQ</Vendor><Product>" + name + "</Product></Alternate></Description>"
			+ "<Revision>R" + id + "</Revision><Serial>S" + id + "</Serial><Address><ScBus>0</ScBus><ScID>" + id
			+ "</ScID><ScLUN>0</ScLUN></Address><WWAddress></WWAddress>" + more;
	}

	/**
	 * Reports task 7 as complete with an error and not busy. It carries two new messages of three,
	 * one error row of ten tab-separated fields, one dialog data row and an Other text; any
	 * devices go just before the closing tag.
	 */
	static String answer(String devices)
	{
		return "<TsmcResponse><tssid><TaskId>7</TaskId><StatusInt>100</StatusInt><StatusText>Done</StatusText><Busy>0</Busy>"
			+ "<Error>1</Error><Complete>1</Complete><PriSwitch>0</PriSwitch></tssid><ts><TotalMessage>3</TotalMessage>"
			+ "<NewMessage>2</NewMessage><TotalError>1</TotalError><NewError>1</NewError><TotalScsi>0</TotalScsi><NewScsi>0</NewScsi>"
			+ "<MessageLogItem>10:00\tfirst</MessageLogItem><MessageLogItem>10:01\tsecond</MessageLogItem>"
			+ "<ErrorLogItem>10:01\t0\t1\t0\t00\tFailed\tCheck Condition\t2\t58\tNot ready</ErrorLogItem>"
			+ "<DlgPane1Item>Offset</DlgPane1Item><DlgPane1Item>Parameter</DlgPane1Item>"
			+ "<DlgDataItem>0\tError Code\t0x70</DlgDataItem></ts><txt><Dialog></Dialog><Other>BufferID=1\tSegXfer=8192</Other></txt>"
			+ devices + "</TsmcResponse>";
	}

	@Test
	public void anAnswerWithLogsDialogDataAndNoDevice()
	{
		TsmcResponseParser parser = new TsmcResponseParser(answer(""));
		TsmcServerResponse response = parser.getServerResponse();

		assertTrue(parser.isDone());
		assertEquals(7, response.getTaskId());
		assertTrue(response.isError() && response.isComplete() && !response.isBusy());
		assertEquals("Done", response.getStatusText());
		assertEquals(3, response.getTotalMessage());
		assertEquals(2, response.getNewMessage());
		// Each log item is split at its tabs, so "10:01\tsecond" becomes two fields.
		assertEquals(Arrays.asList("10:01", "second"), response.getMessageLog().get(1));
		assertEquals(10, ((Vector)response.getErrorLog().get(0)).size());
		assertEquals(Arrays.asList("Offset", "Parameter"), response.getDlgPane1());
		assertEquals(Arrays.asList("0", "Error Code", "0x70"), response.getDlgData().get(0));
		assertEquals("BufferID=1\tSegXfer=8192", response.getOther());
		assertNull(parser.getDevice());
		assertFalse(parser.hasMultipleDevs());

		// an answer cut short ends its parse with no response, and the command is tried again
		TsmcResponseParser cut = new TsmcResponseParser(answer("").substring(0, 60));
		assertTrue(cut.isDone());
		assertNull(cut.getServerResponse());
	}

	@Test
	public void anAnswerWithOneDeviceOrSeveral()
	{
		String drive = "<ScsiDevice>" + device(1, 1, "SDLT", "<HasChildren>No</HasChildren><IsChild>No</IsChild>"
			+ "<MediaCapacity>No Media</MediaCapacity></ScsiDevice>");
		TsmcResponseParser one = new TsmcResponseParser(answer(drive));
		// toString gives [bus,id,lun] followed by the Alternate vendor and product: bus 0, ScID 1,
		// LUN 0, then COMPAQ SDLT rather than the Primary HP P1.
		assertEquals("[0,1,0] COMPAQ SDLT", one.getDevice().toString());
		assertEquals("No Media", one.getDevice().getMediaCap());
		assertEquals(7, one.getServerResponse().getTaskId());
		// a device of an answer with no refresh time keeps the time it had
		TsmcDevice known = one.getDevice();
		// The second answer has no Refresh element and reports 110 GB, so updateWith must take the
		// new capacity and keep the old time.
		known.updateWith(new TsmcResponseParser(answer(drive.replaceFirst("<Refresh>.*</Refresh>", "").replace("No Media", "110 GB"))).getDevice());
		assertEquals("12/01/2026 10:00:01", known.getTimeStamp());
		assertEquals("110 GB", known.getMediaCap());

		// Two devices in one answer give no single device but a list of both, in order. The second
		// has SCSI id 2 at index 1 of its address.
		TsmcResponseParser two = new TsmcResponseParser(answer(drive + drive.replace("<ScID>1", "<ScID>2")));
		assertNull(two.getDevice());
		assertTrue(two.hasMultipleDevs());
		assertEquals(2, two.getDevices().size());
		assertEquals(2, ((TsmcDevice)two.getDevices().get(1)).getAddress()[1]);
	}

	@Test
	public void aDeviceListWithAParentItsChildrenAndBinItems()
	{
		String library = device(8, 2, "MSL5026", "<HasChildren>Yes</HasChildren><IsChild>No</IsChild><BinCount>10</BinCount>"
			+ "<ImpExpCount>2</ImpExpCount><DriveCount>2</DriveCount><TransportCount>1</TransportCount>"
			+ "<BinItem>4,CLN001</BinItem><ImpExpItem>1,DAT005</ImpExpItem><DriveItem>0,DAT006</DriveItem>"
			+ "<Relationships><Child>" + device(1, 3, "SDLT", "<HasChildren>No</HasChildren><IsChild>Yes</IsChild>")
			+ "</Child><Child>" + device(1, 4, "SDLT", "<HasChildren>No</HasChildren><IsChild>Yes</IsChild>")
			+ "</Child></Relationships>");
		String stray = device(1, 5, "DLT", "<HasChildren>No</HasChildren><IsChild>Yes</IsChild>");
		// Every tag is put on its own indented line, so the list parser must pass over whitespace
		// between elements.
		Vector list = new TsmcDeviceList(("<ScsiDevices><ScsiDevice>" + library + "</ScsiDevice><ScsiDevice>" + stray
			+ "</ScsiDevice></ScsiDevices>").replace("><", ">\n  <")).getDeviceList();

		// The stray device says it is a child; although it stands at the top level, only the
		// library is kept.
		assertEquals(1, list.size());
		TsmcDevice lib = (TsmcDevice)list.get(0);
		assertEquals("12/01/2026 10:00:02", lib.getTimeStamp());
		assertEquals("HP", lib.getPriVendor());
		assertEquals("COMPAQ", lib.getAltVendor());
		assertTrue(lib.isParent() && !lib.isChild());
		assertEquals(10, lib.getBinCount());
		// Items come as slot,label pairs, so "4,CLN001" puts CLN001 in bin 4.
		assertEquals("CLN001", lib.getBinItem(4));
		assertEquals("DAT005", lib.getImpExpItem(1));
		assertEquals("DAT006", lib.getDriveItem(0));
		assertEquals(2, lib.enumChildren());
		TsmcDevice child = (TsmcDevice)lib.getChildren().get(1);
		assertTrue(child.isChild());
		assertEquals("[0,4,0] COMPAQ SDLT", child.toString());
	}
}
