/*
 * Reads an XML device listing from a URL, a file or a string and runs it through a SAX parser with
 * a TsmcDeviceListHandler, keeping the handler's device Vector. Every constructor prints failures
 * to standard output and returns normally, so getDeviceList returns null when the input could not
 * be read or parsed.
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

public class TsmcDeviceList {
  private URL m_sURL;
  private String m_sXML;

  private InputStreamReader m_isr;

  private Vector m_devices;

  public TsmcDeviceList( URL url ) {
    m_sURL = url;

    try {
      m_isr = new InputStreamReader( m_sURL.openStream() );	
      parseIt( m_isr );
      m_isr.close();
    } catch( Throwable t ) {
      System.out.println(t);
      t.printStackTrace();
    }
  }

  public TsmcDeviceList( File file ) {
    try {
      m_isr = new InputStreamReader( new FileInputStream( file ) );
    parseIt( m_isr );
    m_isr.close();
    } catch( Throwable t ) {
      System.out.println(t);
      t.printStackTrace();
    }
  }

  /**
   * s.getBytes() and the InputStreamReader both use the platform default charset, so the text
   * decodes back as given.
   */
  public TsmcDeviceList( String s ) {
    try {
      m_isr = new InputStreamReader(
        new ByteArrayInputStream( s.getBytes() ) );
      parseIt( m_isr );
    } catch( Throwable t ) {
      System.out.println(t);
      t.printStackTrace();
    }
  }

  private void parseIt( InputStreamReader isr ) {
    try {
      InputSource sou = new InputSource( isr );
      TsmcDeviceListHandler tdlh = new TsmcDeviceListHandler();
      // XMLReaderAdapter wraps a SAX2 XMLReader as a SAX1 Parser, so the handler receives SAX1
      // DocumentHandler callbacks.
      Parser parser = ParserFactory.makeParser(
	  "org.xml.sax.helpers.XMLReaderAdapter" );
      parser.setDocumentHandler( tdlh );
      parser.parse( sou );

      // Assigned only after parse completes without an exception.
      m_devices = tdlh.getDeviceList();
      System.out.println("Retrieved " + m_devices.size() +
	  " devices from xml listing.\n");

    } catch  ( Throwable t ) {
      System.out.println(t);
      t.printStackTrace();
    }

  }

  public Vector getDeviceList() {
    return m_devices;
  }

}; // class TsmcDeviceList
