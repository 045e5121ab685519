package pl.brilafen.smsxmlBean;

/**
 * Definition of RecipientsType type.
 * Subelements:
 *   recipient[]:        Contact element. See {@link pl.brilafen.smsxmlBean.RecipientType RecipientType} definition for details.
 *   phoneNumber[]:      Mobile phone number. Use this element instead {@link pl.brilafen.smsxmlBean.RecipientsType#getRecipientArray() recipient} for simple (without details) contact definition.
 */
public interface RecipientsType
    extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once through this interface's class loader, from the same type system name as
     * RecipientType and PropagationType. recipient and phoneNumber are two separate repeating
     * lists, and each index i counts positions within its own list only. setRecipientArray and
     * setPhoneNumberArray replace the whole list, while the indexed setters change one entry.
     * insertNew and addNew return the new element inside the list, so filling it in fills that
     * entry. For example, after addNewRecipient() twice and then insertNewRecipient(0),
     * sizeOfRecipientArray() is 3 and the two appended contacts sit at indexes 1 and 2. A bare
     * phoneNumber entry carries only a number, while a recipient can carry the full contact
     * details.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RecipientsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s4B7858FFD7188AC59F762BB8D6983768").resolveHandle("recipientstypea67dtype");
    
    /**
     * Gets array of all "recipient" elements
     */
    pl.brilafen.smsxmlBean.RecipientType[] getRecipientArray();
    
    /**
     * Gets ith "recipient" element
     */
    pl.brilafen.smsxmlBean.RecipientType getRecipientArray(int i);
    
    /**
     * Returns number of "recipient" element
     */
    int sizeOfRecipientArray();
    
    /**
     * Sets array of all "recipient" element
     */
    void setRecipientArray(pl.brilafen.smsxmlBean.RecipientType[] recipientArray);
    
    /**
     * Sets ith "recipient" element
     */
    void setRecipientArray(int i, pl.brilafen.smsxmlBean.RecipientType recipient);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "recipient" element
     */
    pl.brilafen.smsxmlBean.RecipientType insertNewRecipient(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "recipient" element
     */
    pl.brilafen.smsxmlBean.RecipientType addNewRecipient();
    
    /**
     * Removes the ith "recipient" element
     */
    void removeRecipient(int i);
    
    /**
     * Gets array of all "phoneNumber" elements
     */
    java.lang.String[] getPhoneNumberArray();
    
    /**
     * Gets ith "phoneNumber" element
     */
    java.lang.String getPhoneNumberArray(int i);
    
    /**
     * Gets (as xml) array of all "phoneNumber" elements
     */
    org.apache.xmlbeans.XmlString[] xgetPhoneNumberArray();
    
    /**
     * Gets (as xml) ith "phoneNumber" element
     */
    org.apache.xmlbeans.XmlString xgetPhoneNumberArray(int i);
    
    /**
     * Returns number of "phoneNumber" element
     */
    int sizeOfPhoneNumberArray();
    
    /**
     * Sets array of all "phoneNumber" element
     */
    void setPhoneNumberArray(java.lang.String[] phoneNumberArray);
    
    /**
     * Sets ith "phoneNumber" element
     */
    void setPhoneNumberArray(int i, java.lang.String phoneNumber);
    
    /**
     * Sets (as xml) array of all "phoneNumber" element
     */
    void xsetPhoneNumberArray(org.apache.xmlbeans.XmlString[] phoneNumberArray);
    
    /**
     * Sets (as xml) ith "phoneNumber" element
     */
    void xsetPhoneNumberArray(int i, org.apache.xmlbeans.XmlString phoneNumber);
    
    /**
     * Inserts the value as the ith "phoneNumber" element
     */
    void insertPhoneNumber(int i, java.lang.String phoneNumber);
    
    /**
     * Appends the value as the last "phoneNumber" element
     */
    void addPhoneNumber(java.lang.String phoneNumber);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "phoneNumber" element
     */
    org.apache.xmlbeans.XmlString insertNewPhoneNumber(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "phoneNumber" element
     */
    org.apache.xmlbeans.XmlString addNewPhoneNumber();
    
    /**
     * Removes the ith "phoneNumber" element
     */
    void removePhoneNumber(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts with both lists empty. Contacts and numbers are then added one by one or set as
         * whole arrays.
         */
        public static pl.brilafen.smsxmlBean.RecipientsType newInstance()
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Options pass straight to the context type loader; null behaves like newInstance().
         */
        public static pl.brilafen.smsxmlBean.RecipientsType newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Uses the current thread's context type loader, not the loader that resolved type
          // above, and reads the content as a RecipientsType. A result of another type fails the
          // cast with ClassCastException.
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Read failures raise IOException; XML that is not well-formed raises XmlException.
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The content is fetched from the URL, so network and read errors surface as
          // IOException.
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Raw bytes are read, and the character encoding comes from the XML itself.
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Characters arrive already decoded, so an encoding declaration in the text does not
          // affect reading.
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientsType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientsType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientsType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientsType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Reads an existing DOM node's content as this type instead of parsing text.
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientsType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientsType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // XMLStreamException reports failures of the library's own XMLInputStream, separate from
          // XmlException.
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientsType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (pl.brilafen.smsxmlBean.RecipientsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so that its events are validated against RecipientsType as they are
          // read. A stream is returned, not an instance.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
