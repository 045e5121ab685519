/*
 * Represents a whole XML document whose root element is xmlsms, with that root exposed as an
 * XmlsmsType. The `type` handle picks the document type out of the same type system that
 * SettingsType and XmlsmsType use. Every Factory method gives that handle to the context type
 * loader. A document is either parsed with a Factory.parse overload and read through getXmlsms, or
 * built with newInstance followed by addNewXmlsms, and the returned element is then filled in.
 */
package pl.brilafen.smsxmlBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Unlike XmlsmsType, this type stands for the document that surrounds the root element; the root
 * itself is reached through getXmlsms, setXmlsms or addNewXmlsms.
 */
public interface XmlsmsDocument extends XmlObject
{
    /**
     * The type-system name is the same as in the other two interfaces, so all three handles come
     * from one type system; only the handle string passed to resolveHandle differs.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            XmlsmsDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s4B7858FFD7188AC59F762BB8D6983768")
                .resolveHandle("xmlsms6b9bdoctype");
    
    /**
     * Gets the "xmlsms" element
     */
    XmlsmsType getXmlsms();
    
    /**
     * Sets the "xmlsms" element
     */
    void setXmlsms(XmlsmsType xmlsms);
    
    /**
     * Appends and returns a new empty "xmlsms" element
     */
    XmlsmsType addNewXmlsms();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts a document with no root element yet; the xmlsms element exists only after
         * addNewXmlsms or setXmlsms.
         */
        public static XmlsmsDocument newInstance()
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static XmlsmsDocument newInstance(XmlOptions options)
        {
          // Passes caller-supplied XmlOptions to the loader when creating the empty document.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static XmlsmsDocument parse(String xmlAsString) throws XmlException
        {
          // Parses the text as a whole document of this `type`; malformed XML raises XmlException.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
          
        public static XmlsmsDocument parse(String xmlAsString, XmlOptions options)
          throws XmlException
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static XmlsmsDocument parse(File file) throws XmlException, IOException
        {
          // Reads the file itself, so a missing or unreadable file gives IOException rather than
          // XmlException.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static XmlsmsDocument parse(File file, XmlOptions options)
          throws XmlException, IOException
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static XmlsmsDocument parse(URL u) throws XmlException, IOException
        {
          // Opens and reads the URL before parsing, so connection failures show up as IOException.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static XmlsmsDocument parse(URL u, XmlOptions options)
          throws XmlException, IOException
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static XmlsmsDocument parse(InputStream is) throws XmlException, IOException
        {
          // Takes raw bytes and leaves decoding to the XML parser.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static XmlsmsDocument parse(InputStream is, XmlOptions options)
          throws XmlException, IOException
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static XmlsmsDocument parse(Reader r) throws XmlException, IOException
        {
          // Takes already decoded characters from the Reader.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static XmlsmsDocument parse(Reader r, XmlOptions options)
          throws XmlException, IOException
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static XmlsmsDocument parse(XMLStreamReader sr) throws XmlException
        {
          // Builds the document from StAX reader events.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static XmlsmsDocument parse(XMLStreamReader sr, XmlOptions options)
          throws XmlException
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static XmlsmsDocument parse(Node node) throws XmlException
        {
          // Wraps an existing DOM node as this document type.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static XmlsmsDocument parse(Node node, XmlOptions options)
          throws XmlException
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static XmlsmsDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
          // Reads from an XMLBeans XMLInputStream, which can also fail with XMLStreamException.
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static XmlsmsDocument parse(XMLInputStream xis, XmlOptions options)
          throws XmlException, XMLStreamException
        {
          return (XmlsmsDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
          throws XmlException, XMLStreamException
        {
          // Returns a stream that checks its events against the document type while they are read,
          // without building an XmlsmsDocument.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
          throws XmlException, XMLStreamException
        {
          // Same as the overload above but passes XmlOptions through to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
