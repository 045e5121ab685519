/*
 * Describes a group of message settings as an XMLBeans schema type. It has seven typed properties:
 * activity, priority, delivery report, national signs, flash, match responses and sender. Each
 * property can be read and written either as a plain Java value or as its XML-typed wrapper. The
 * static `type` handle ties the interface to one schema type, and every Factory method passes that
 * handle to the context type loader, which creates or parses the instance. An instance comes from
 * Factory or from XmlsmsType.addNewSettings and is then filled through the setters.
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
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlShort;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extending XmlObject gives each instance the generic XMLBeans operations, such as validation and
 * saving as XML, alongside the typed accessors declared here.
 */
public interface SettingsType extends XmlObject
{
    /**
     * This handle is resolved once, when the interface is initialized. This interface's class
     * loader finds the named type system, and resolveHandle picks this one type out of it. Every
     * Factory method passes the handle, so created or parsed objects are of this schema type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            SettingsType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s4B7858FFD7188AC59F762BB8D6983768")
                .resolveHandle("settingstypeaae6type");
    
    /**
     * Each property comes in pairs. The plain getter converts the element's text to a Java value.
     * The x-prefixed getter returns the same value as an XmlBoolean, XmlShort or XmlString that
     * keeps its XML form.
     */
    boolean getActivity();
    
    XmlBoolean xgetActivity();
    
    void setActivity(boolean activity);
    
    /**
     * xset takes the XML-typed wrapper, which is useful when the value already comes from another
     * XmlObject; setActivity takes a plain boolean instead.
     */
    void xsetActivity(XmlBoolean activity);
    
    /**
     * Priority is read as a Java short, so only values from -32768 to 32767 fit. An XML value such
     * as 40000 has no short form, so xgetPriority is the way to look at the raw XML value.
     */
    short getPriority();
    
    XmlShort xgetPriority();
    
    void setPriority(short priority);
    
    void xsetPriority(XmlShort priority);
    
    boolean getDeliveryReport();
    
    XmlBoolean xgetDeliveryReport();
    
    void setDeliveryReport(boolean deliveryReport);
    
    void xsetDeliveryReport(XmlBoolean deliveryReport);
    
    boolean getNationalSigns();
    
    XmlBoolean xgetNationalSigns();
    
    void setNationalSigns(boolean nationalSigns);
    
    void xsetNationalSigns(XmlBoolean nationalSigns);
    
    boolean getFlash();
    
    XmlBoolean xgetFlash();
    
    void setFlash(boolean flash);
    
    void xsetFlash(XmlBoolean flash);
    
    boolean getMatchResponses();
    
    XmlBoolean xgetMatchResponses();
    
    void setMatchResponses(boolean matchResponses);
    
    void xsetMatchResponses(XmlBoolean matchResponses);
    
    /**
     * Sender is the only String-valued property in this type; all the others are booleans except
     * priority.
     */
    String getSender();
    
    XmlString xgetSender();
    
    void setSender(String sender);
    
    void xsetSender(XmlString sender);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty settings object with no content yet; null options mean library
         * defaults.
         */
        public static SettingsType newInstance()
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as newInstance() but lets the caller pass XmlOptions to the loader.
         */
        public static SettingsType newInstance(XmlOptions options)
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static SettingsType parse(String xmlAsString) throws XmlException
        {
          // The loader parses the text as this `type`, which is what makes the cast hold;
          // malformed XML raises XmlException.
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
          
        public static SettingsType parse(String xmlAsString, XmlOptions options)
          throws XmlException
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static SettingsType parse(File file) throws XmlException, IOException
        {
          // Reads and parses the whole file; an unreadable file surfaces as IOException, bad
          // content as XmlException.
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static SettingsType parse(File file, XmlOptions options)
          throws XmlException, IOException
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static SettingsType parse(URL u) throws XmlException, IOException
        {
          // Fetches the document from the URL before parsing, so network or access failures arrive
          // as IOException.
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static SettingsType parse(URL u, XmlOptions options)
          throws XmlException, IOException
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static SettingsType parse(InputStream is) throws XmlException, IOException
        {
          // Parses raw bytes, leaving the character encoding to be worked out by the XML parser.
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static SettingsType parse(InputStream is, XmlOptions options)
          throws XmlException, IOException
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static SettingsType parse(Reader r) throws XmlException, IOException
        {
          // Parses characters that are already decoded, so any encoding declared in the XML is not
          // used to decode them.
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static SettingsType parse(Reader r, XmlOptions options)
          throws XmlException, IOException
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static SettingsType parse(XMLStreamReader sr) throws XmlException
        {
          // Builds the object from the events of a StAX reader.
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static SettingsType parse(XMLStreamReader sr, XmlOptions options)
          throws XmlException
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static SettingsType parse(Node node) throws XmlException
        {
          // Builds the object from an existing DOM node.
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static SettingsType parse(Node node, XmlOptions options)
          throws XmlException
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static SettingsType parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
          // Parses from the XMLBeans XMLInputStream, which can also throw XMLStreamException while
          // reading.
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static SettingsType parse(XMLInputStream xis, XmlOptions options)
          throws XmlException, XMLStreamException
        {
          return (SettingsType) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
          throws XmlException, XMLStreamException
        {
          // Returns a wrapping stream whose events are checked against `type` as they are read,
          // instead of first building a SettingsType.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
          throws XmlException, XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
