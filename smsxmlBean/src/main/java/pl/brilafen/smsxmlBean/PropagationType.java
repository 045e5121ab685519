/*
 * Represents a propagation schedule as an XmlBeans XML object: a date range, a daily time window,
 * and flags for Saturday and Sunday. Each element has a plain accessor pair that works with Java
 * values (Calendar, boolean) and an x-prefixed pair that works with the XmlBeans schema value
 * objects (XmlDate, XmlTime, XmlBoolean). The nested Factory creates, parses or validates
 * instances. Every one of its static methods passes the shared static type to the context type
 * loader, so the result is bound to this schema type. Overloads without an options argument pass
 * null options.
 */
package pl.brilafen.smsxmlBean;

/**
 * Definition of PropagationType type:
 * Elements:
 *   dateFrom:        propagation start date
 *   dateTo:          propagation end date
 *   timeFrom:        propagation start time (every day)
 *   timeTo:          propagation end time (every day)
 *   saturday:        propagation on saturdays
 *   sunday:          propagation on sundays
 */
public interface PropagationType
    extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looks up the compiled schema type by its handle in the type system found through this
     * interface's class loader. As a static interface field, it is resolved when the interface is
     * first initialized, which happens no later than the first Factory call that reads it. Every
     * Factory method depends on this value, so a failed lookup makes all of them unusable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PropagationType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s4B7858FFD7188AC59F762BB8D6983768").resolveHandle("propagationtyped97dtype");
    
    /**
     * Gets the "dateFrom" element
     */
    java.util.Calendar getDateFrom();
    
    /**
     * Gets (as xml) the "dateFrom" element
     */
    org.apache.xmlbeans.XmlDate xgetDateFrom();
    
    /**
     * Sets the "dateFrom" element
     */
    void setDateFrom(java.util.Calendar dateFrom);
    
    /**
     * Sets (as xml) the "dateFrom" element
     */
    void xsetDateFrom(org.apache.xmlbeans.XmlDate dateFrom);
    
    /**
     * Gets the "dateTo" element
     */
    java.util.Calendar getDateTo();
    
    /**
     * Gets (as xml) the "dateTo" element
     */
    org.apache.xmlbeans.XmlDate xgetDateTo();
    
    /**
     * Sets the "dateTo" element
     */
    void setDateTo(java.util.Calendar dateTo);
    
    /**
     * Sets (as xml) the "dateTo" element
     */
    void xsetDateTo(org.apache.xmlbeans.XmlDate dateTo);
    
    /**
     * Gets the "timeFrom" element
     */
    java.util.Calendar getTimeFrom();
    
    /**
     * Gets (as xml) the "timeFrom" element
     */
    org.apache.xmlbeans.XmlTime xgetTimeFrom();
    
    /**
     * Sets the "timeFrom" element
     */
    void setTimeFrom(java.util.Calendar timeFrom);
    
    /**
     * Sets (as xml) the "timeFrom" element
     */
    void xsetTimeFrom(org.apache.xmlbeans.XmlTime timeFrom);
    
    /**
     * Gets the "timeTo" element
     */
    java.util.Calendar getTimeTo();
    
    /**
     * Gets (as xml) the "timeTo" element
     */
    org.apache.xmlbeans.XmlTime xgetTimeTo();
    
    /**
     * Sets the "timeTo" element
     */
    void setTimeTo(java.util.Calendar timeTo);
    
    /**
     * Sets (as xml) the "timeTo" element
     */
    void xsetTimeTo(org.apache.xmlbeans.XmlTime timeTo);
    
    /**
     * Gets the "saturday" element
     */
    boolean getSaturday();
    
    /**
     * Gets (as xml) the "saturday" element
     */
    org.apache.xmlbeans.XmlBoolean xgetSaturday();
    
    /**
     * Sets the "saturday" element
     */
    void setSaturday(boolean saturday);
    
    /**
     * Sets (as xml) the "saturday" element
     */
    void xsetSaturday(org.apache.xmlbeans.XmlBoolean saturday);
    
    /**
     * Gets the "sunday" element
     */
    boolean getSunday();
    
    /**
     * Gets (as xml) the "sunday" element
     */
    org.apache.xmlbeans.XmlBoolean xgetSunday();
    
    /**
     * Sets the "sunday" element
     */
    void setSunday(boolean sunday);
    
    /**
     * Sets (as xml) the "sunday" element
     */
    void xsetSunday(org.apache.xmlbeans.XmlBoolean sunday);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new instance of the schema type held in type. It uses the context type loader
         * with null options, so no extra creation settings apply.
         */
        public static pl.brilafen.smsxmlBean.PropagationType newInstance()
        {
          // The loader returns a general XmlObject, and the cast narrows it to this interface.
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller's options are handed to the loader
         * unchanged.
         */
        public static pl.brilafen.smsxmlBean.PropagationType newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses XML text held in a string. A parse failure is reported as XmlException, and no
          // partial object is returned.
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        /**
         * Options given here are applied by the loader while parsing the string.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the whole file. A failure to read the file surfaces as IOException,
          // and malformed XML surfaces as XmlException.
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        /**
         * File variant whose options are forwarded to the loader's parse.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Loads the document from the given URL. Reading problems raise IOException, and XML
         * problems raise XmlException.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        /**
         * URL variant that forwards the caller's options.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Parses from a byte stream, leaving character decoding to the loader.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        /**
         * Byte-stream variant with caller-supplied options.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Parses from a character stream, so the characters are already decoded when the loader
         * reads them.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        /**
         * Character-stream variant with caller-supplied options.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Parses from a StAX reader. It declares only XmlException, because reading goes through
         * the reader rather than through java.io.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        /**
         * StAX variant with caller-supplied options.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds the typed object from an existing DOM node instead of raw text.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        /**
         * DOM variant with caller-supplied options.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Parses from the XmlBeans streaming input type. Stream errors from that type are declared
         * as its own XMLStreamException, in addition to XmlException.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        /**
         * XmlBeans-stream variant with caller-supplied options.
         */
        public static pl.brilafen.smsxmlBean.PropagationType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (pl.brilafen.smsxmlBean.PropagationType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Unlike the parse methods, this returns a stream rather than a typed object. The returned
         * stream is built by the loader for checking the input against type as it is read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        /**
         * Validating-stream variant that passes the caller's options to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Factory holds only static methods. The private constructor, together with the final
         * class modifier, prevents it from being instantiated or subclassed.
         */
        private Factory() { } // No instance of this class allowed
    }
}
