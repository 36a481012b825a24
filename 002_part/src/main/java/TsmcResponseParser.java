/*
 * Parses an XML server reply from a URL, a file or a string into a TsmcServerResponse, plus any
 * device records in it. Each constructor opens a reader and calls parseIt. parseIt drives a SAX
 * parser with a TsmcServerResponseHandler and copies the handler's response and device results
 * into the fields the getters return. Errors are printed and swallowed, so after a failed parse
 * the getters can return null while isDone still reports true.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserFactory;

public class TsmcResponseParser
{
   private URL m_sURL;
   private String m_sXML;
   private InputStreamReader m_isr;

   private TsmcServerResponse m_response;
   private boolean m_bDone = false;
   private TsmcDevice m_device = null;
   private Vector m_vDevices = null;
   private boolean m_bMultipleDevs = false;

   public TsmcDevice getDevice()
   {
      return m_device;
   }
   public Vector getDevices()
   {
      return m_vDevices;
   }
   public boolean hasMultipleDevs()
   {
      return m_bMultipleDevs;
   }
   
   public TsmcResponseParser(URL url)
   {

      m_sURL = url;
      m_bDone = false;
      try
      {
         m_isr = new InputStreamReader(m_sURL.openStream());
         parseIt(m_isr);
         m_isr.close();
      } catch (Throwable t)
      {
         System.out.println(t);
         t.printStackTrace();
      }
   }
   
   public TsmcResponseParser(File xml)
   {
      m_bDone = false;
      try
      {
         m_isr = new InputStreamReader(new FileInputStream(xml));
         parseIt(m_isr);
         m_isr.close();
      } catch (Throwable t)
      {
         System.out.println(t);
         t.printStackTrace();
      }
   }

   /**
    * A literal "null" is stripped from either end, so "null<x/>null" becomes "<x/>". Every control
    * character below 32 except tab, including newlines, becomes a space. The platform default
    * charset is used for both encoding and decoding.
    */
   public TsmcResponseParser(String xml)
   {
      m_bDone = false;
      if (xml.startsWith("null"))
         xml = xml.substring(4, xml.length());
      if (xml.endsWith("null"))
         xml = xml.substring(0, xml.length() - 4);
         
      for (int i = 0; i < 32; i++)
         if (i != 9)  // so we don't replace the tabs
            xml = xml.replace((char)i,' ');

      try
      {
         m_bDone = false;
         m_isr = new InputStreamReader(new ByteArrayInputStream(xml.getBytes()));
         parseIt(m_isr);
      } catch (Throwable t)
      {
         System.out.println(t);
         t.printStackTrace();
      }
   }

   private void parseIt(InputStreamReader isr)
   {
      try
      {
         InputSource is = new InputSource(isr);

         // Create content handler
         TsmcServerResponseHandler tssHandler = new TsmcServerResponseHandler();

         // XMLReaderAdapter exposes a SAX2 reader through the SAX1 Parser interface that
         // setDocumentHandler needs.
         Parser parser =
            ParserFactory.makeParser("org.xml.sax.helpers.XMLReaderAdapter");
         System.out.println("Starting parse in TsmcResponseParser.");
         parser.setDocumentHandler(tssHandler);
         parser.parse(is);
         System.out.println("Done with parse in TsmcResponseParser.");
         // Make response available
         m_response = tssHandler.getServerResponse();
         // Check for multiple devices
         if (tssHandler.hasDevInfo())
         {
            // Zero devices leaves both device fields null, one fills m_device, and two or more
            // fill m_vDevices and set the multiple flag, so callers check hasMultipleDevs to know
            // which getter has data.
            switch (tssHandler.enumDevices())
            {
               case 0 :
                  break;
               case 1 :
                  m_device = tssHandler.getDevice();
                  m_bMultipleDevs = false;
                  break;
               default :
                  m_vDevices = tssHandler.getDevices();
                  m_bMultipleDevs = true;
                  break;
            }
         }
         // m_bDone only means the attempt finished, since the catch block also sets it.
         m_bDone = true;
      } catch (Throwable t)
      {
         System.out.println(t.getMessage());
         t.printStackTrace();
         m_bDone = true;
      }
   }
   
   public TsmcServerResponse getServerResponse()
   {
      return m_response;
   }
   public boolean isDone()
   {
      return m_bDone;
   }
}
