/*
 * Models the xmlsms element, which holds a content value plus three child elements: settings,
 * propagation and recipients. Each of these children is exposed as its own XMLBeans type. A child
 * is either created in place with its addNew method, which returns the new empty child for filling
 * in, or replaced through its setter. The getters return child objects for further navigation. As
 * in the other interfaces, the static `type` handle is resolved from the shared type system, and
 * the Factory passes it to the context type loader to create or parse instances.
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Content is the only child handled as a simple value, with get/xget and set/xset pairs. Settings,
 * propagation and recipients are complex children handled as objects.
 */
public interface XmlsmsType extends XmlObject
{
    /**
     * Resolved from the same type-system name as XmlsmsDocument and SettingsType, so getSettings
     * hands back objects of the SettingsType declared alongside this interface.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            XmlsmsType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s4B7858FFD7188AC59F762BB8D6983768")
                .resolveHandle("xmlsmstype7f65type");
    
    /**
     * Gets the "content" element
     */
    String getContent();
    
    /**
     * Gets (as xml) the "content" element
     */
    XmlString xgetContent();
    
    /**
     * Sets the "content" element
     */
    void setContent(String content);
    
    /**
     * Sets (as xml) the "content" element
     */
    void xsetContent(XmlString content);
    
    /**
     * Gets the "settings" element
     */
    SettingsType getSettings();
    
    /**
     * Sets the "settings" element
     */
    void setSettings(SettingsType settings);
    
    /**
     * Appends and returns a new empty "settings" element
     */
    SettingsType addNewSettings();
    
    /**
     * Gets the "propagation" element
     */
    PropagationType getPropagation();
    
    /**
     * Sets the "propagation" element
     */
    void setPropagation(PropagationType propagation);
    
    /**
     * Appends and returns a new empty "propagation" element
     */
    PropagationType addNewPropagation();
    
    /**
     * Gets the "recipients" element
     */
    RecipientsType getRecipients();
    
    /**
     * Sets the "recipients" element
     */
    void setRecipients(RecipientsType recipients);
    
    /**
     * Appends and returns a new empty "recipients" element
     */
    RecipientsType addNewRecipients();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a standalone xmlsms value not placed in any XmlsmsDocument. To build a full
         * document, use XmlsmsDocument.Factory.newInstance and then addNewXmlsms.
         */
        public static XmlsmsType newInstance()
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as newInstance() but forwards caller-supplied XmlOptions to the loader.
         */
        public static XmlsmsType newInstance(XmlOptions options)
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static XmlsmsType parse(String xmlAsString) throws XmlException
        {
          // Parses the text as this element type; the cast holds because the loader is asked for
          // `type`, and malformed XML raises XmlException.
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
          
        public static XmlsmsType parse(String xmlAsString, XmlOptions options)
          throws XmlException
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static XmlsmsType parse(File file) throws XmlException, IOException
        {
          // Reads the whole file and parses it as this type; I/O failures and parse failures raise
          // different exceptions.
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static XmlsmsType parse(File file, XmlOptions options)
          throws XmlException, IOException
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static XmlsmsType parse(URL u) throws XmlException, IOException
        {
          // Fetches the URL content first, so network errors appear as IOException before any
          // parsing.
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static XmlsmsType parse(URL u, XmlOptions options)
          throws XmlException, IOException
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static XmlsmsType parse(InputStream is) throws XmlException, IOException
        {
          // Parses bytes, leaving the character encoding to the XML parser.
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static XmlsmsType parse(InputStream is, XmlOptions options)
          throws XmlException, IOException
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static XmlsmsType parse(Reader r) throws XmlException, IOException
        {
          // Parses characters that the Reader has already decoded.
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static XmlsmsType parse(Reader r, XmlOptions options)
          throws XmlException, IOException
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static XmlsmsType parse(XMLStreamReader sr) throws XmlException
        {
          // Builds the value from StAX reader events.
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static XmlsmsType parse(XMLStreamReader sr, XmlOptions options)
          throws XmlException
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static XmlsmsType parse(Node node) throws XmlException
        {
          // Builds the value from an existing DOM node.
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static XmlsmsType parse(Node node, XmlOptions options)
          throws XmlException
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static XmlsmsType parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
          // Reads an XMLBeans XMLInputStream, which adds XMLStreamException to the possible
          // failures.
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static XmlsmsType parse(XMLInputStream xis, XmlOptions options)
          throws XmlException, XMLStreamException
        {
          return (XmlsmsType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
          throws XmlException, XMLStreamException
        {
          // Wraps the stream so that its events are validated against this element type while
          // being read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
          throws XmlException, XMLStreamException
        {
          // Same validating wrapper, with XmlOptions passed to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
