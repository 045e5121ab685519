package pl.brilafen.smsxmlBean;

/**
 * Definition of recipientType type:
 * Elements:
 *   groupName:        contact group name
 *   firstName:        contact first name
 *   surname:          contact last name
 *   phoneNumber:      contact mobile number
 *   comment:          contact notes
 *   street:           street name and number
 *   city:             city name
 *   zip:              zip code
 *   region:           region name
 *   country:          country name
 *   companyName:      company name
 *   taxId:            company tax id
 *   vocative:         defined name
 *   gender:           contact sex
 *   email:            email address
 *   www:              website address
 *   field1:           first additional field 
 *   field2:           second additional field
 *   field3:           third additional field
 *   field4:           forth additional field
 *   readed:           read flag of the contact
 */
public interface RecipientType
    extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, through this interface's class loader,
     * from the same type system name as PropagationType and RecipientsType; every Factory method
     * below depends on it. Every element but two is a plain string with a matching XmlString
     * accessor, and nothing here fixes a format for phoneNumber, zip, taxId, email, www or field1
     * to field4. gender is a short, so setGender accepts any value from -32768 to 32767, and no
     * codes are defined in this interface. readed is a boolean flag. No isSet or unset methods are
     * declared, so through this interface an element can be read or overwritten but not tested for
     * presence or removed. A contact given as a recipient carries its number in phoneNumber here,
     * while RecipientsType also accepts bare phoneNumber entries without these details.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RecipientType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s4B7858FFD7188AC59F762BB8D6983768").resolveHandle("recipienttypea92atype");
    
    /**
     * Gets the "groupName" element
     */
    java.lang.String getGroupName();
    
    /**
     * Gets (as xml) the "groupName" element
     */
    org.apache.xmlbeans.XmlString xgetGroupName();
    
    /**
     * Sets the "groupName" element
     */
    void setGroupName(java.lang.String groupName);
    
    /**
     * Sets (as xml) the "groupName" element
     */
    void xsetGroupName(org.apache.xmlbeans.XmlString groupName);
    
    /**
     * Gets the "firstName" element
     */
    java.lang.String getFirstName();
    
    /**
     * Gets (as xml) the "firstName" element
     */
    org.apache.xmlbeans.XmlString xgetFirstName();
    
    /**
     * Sets the "firstName" element
     */
    void setFirstName(java.lang.String firstName);
    
    /**
     * Sets (as xml) the "firstName" element
     */
    void xsetFirstName(org.apache.xmlbeans.XmlString firstName);
    
    /**
     * Gets the "surname" element
     */
    java.lang.String getSurname();
    
    /**
     * Gets (as xml) the "surname" element
     */
    org.apache.xmlbeans.XmlString xgetSurname();
    
    /**
     * Sets the "surname" element
     */
    void setSurname(java.lang.String surname);
    
    /**
     * Sets (as xml) the "surname" element
     */
    void xsetSurname(org.apache.xmlbeans.XmlString surname);
    
    /**
     * Gets the "phoneNumber" element
     */
    java.lang.String getPhoneNumber();
    
    /**
     * Gets (as xml) the "phoneNumber" element
     */
    org.apache.xmlbeans.XmlString xgetPhoneNumber();
    
    /**
     * Sets the "phoneNumber" element
     */
    void setPhoneNumber(java.lang.String phoneNumber);
    
    /**
     * Sets (as xml) the "phoneNumber" element
     */
    void xsetPhoneNumber(org.apache.xmlbeans.XmlString phoneNumber);
    
    /**
     * Gets the "comment" element
     */
    java.lang.String getComment();
    
    /**
     * Gets (as xml) the "comment" element
     */
    org.apache.xmlbeans.XmlString xgetComment();
    
    /**
     * Sets the "comment" element
     */
    void setComment(java.lang.String comment);
    
    /**
     * Sets (as xml) the "comment" element
     */
    void xsetComment(org.apache.xmlbeans.XmlString comment);
    
    /**
     * Gets the "street" element
     */
    java.lang.String getStreet();
    
    /**
     * Gets (as xml) the "street" element
     */
    org.apache.xmlbeans.XmlString xgetStreet();
    
    /**
     * Sets the "street" element
     */
    void setStreet(java.lang.String street);
    
    /**
     * Sets (as xml) the "street" element
     */
    void xsetStreet(org.apache.xmlbeans.XmlString street);
    
    /**
     * Gets the "city" element
     */
    java.lang.String getCity();
    
    /**
     * Gets (as xml) the "city" element
     */
    org.apache.xmlbeans.XmlString xgetCity();
    
    /**
     * Sets the "city" element
     */
    void setCity(java.lang.String city);
    
    /**
     * Sets (as xml) the "city" element
     */
    void xsetCity(org.apache.xmlbeans.XmlString city);
    
    /**
     * Gets the "zip" element
     */
    java.lang.String getZip();
    
    /**
     * Gets (as xml) the "zip" element
     */
    org.apache.xmlbeans.XmlString xgetZip();
    
    /**
     * Sets the "zip" element
     */
    void setZip(java.lang.String zip);
    
    /**
     * Sets (as xml) the "zip" element
     */
    void xsetZip(org.apache.xmlbeans.XmlString zip);
    
    /**
     * Gets the "region" element
     */
    java.lang.String getRegion();
    
    /**
     * Gets (as xml) the "region" element
     */
    org.apache.xmlbeans.XmlString xgetRegion();
    
    /**
     * Sets the "region" element
     */
    void setRegion(java.lang.String region);
    
    /**
     * Sets (as xml) the "region" element
     */
    void xsetRegion(org.apache.xmlbeans.XmlString region);
    
    /**
     * Gets the "country" element
     */
    java.lang.String getCountry();
    
    /**
     * Gets (as xml) the "country" element
     */
    org.apache.xmlbeans.XmlString xgetCountry();
    
    /**
     * Sets the "country" element
     */
    void setCountry(java.lang.String country);
    
    /**
     * Sets (as xml) the "country" element
     */
    void xsetCountry(org.apache.xmlbeans.XmlString country);
    
    /**
     * Gets the "companyName" element
     */
    java.lang.String getCompanyName();
    
    /**
     * Gets (as xml) the "companyName" element
     */
    org.apache.xmlbeans.XmlString xgetCompanyName();
    
    /**
     * Sets the "companyName" element
     */
    void setCompanyName(java.lang.String companyName);
    
    /**
     * Sets (as xml) the "companyName" element
     */
    void xsetCompanyName(org.apache.xmlbeans.XmlString companyName);
    
    /**
     * Gets the "taxId" element
     */
    java.lang.String getTaxId();
    
    /**
     * Gets (as xml) the "taxId" element
     */
    org.apache.xmlbeans.XmlString xgetTaxId();
    
    /**
     * Sets the "taxId" element
     */
    void setTaxId(java.lang.String taxId);
    
    /**
     * Sets (as xml) the "taxId" element
     */
    void xsetTaxId(org.apache.xmlbeans.XmlString taxId);
    
    /**
     * Gets the "vocative" element
     */
    java.lang.String getVocative();
    
    /**
     * Gets (as xml) the "vocative" element
     */
    org.apache.xmlbeans.XmlString xgetVocative();
    
    /**
     * Sets the "vocative" element
     */
    void setVocative(java.lang.String vocative);
    
    /**
     * Sets (as xml) the "vocative" element
     */
    void xsetVocative(org.apache.xmlbeans.XmlString vocative);
    
    /**
     * Gets the "gender" element
     */
    short getGender();
    
    /**
     * Gets (as xml) the "gender" element
     */
    org.apache.xmlbeans.XmlShort xgetGender();
    
    /**
     * Sets the "gender" element
     */
    void setGender(short gender);
    
    /**
     * Sets (as xml) the "gender" element
     */
    void xsetGender(org.apache.xmlbeans.XmlShort gender);
    
    /**
     * Gets the "email" element
     */
    java.lang.String getEmail();
    
    /**
     * Gets (as xml) the "email" element
     */
    org.apache.xmlbeans.XmlString xgetEmail();
    
    /**
     * Sets the "email" element
     */
    void setEmail(java.lang.String email);
    
    /**
     * Sets (as xml) the "email" element
     */
    void xsetEmail(org.apache.xmlbeans.XmlString email);
    
    /**
     * Gets the "www" element
     */
    java.lang.String getWww();
    
    /**
     * Gets (as xml) the "www" element
     */
    org.apache.xmlbeans.XmlString xgetWww();
    
    /**
     * Sets the "www" element
     */
    void setWww(java.lang.String www);
    
    /**
     * Sets (as xml) the "www" element
     */
    void xsetWww(org.apache.xmlbeans.XmlString www);
    
    /**
     * Gets the "field1" element
     */
    java.lang.String getField1();
    
    /**
     * Gets (as xml) the "field1" element
     */
    org.apache.xmlbeans.XmlString xgetField1();
    
    /**
     * Sets the "field1" element
     */
    void setField1(java.lang.String field1);
    
    /**
     * Sets (as xml) the "field1" element
     */
    void xsetField1(org.apache.xmlbeans.XmlString field1);
    
    /**
     * Gets the "field2" element
     */
    java.lang.String getField2();
    
    /**
     * Gets (as xml) the "field2" element
     */
    org.apache.xmlbeans.XmlString xgetField2();
    
    /**
     * Sets the "field2" element
     */
    void setField2(java.lang.String field2);
    
    /**
     * Sets (as xml) the "field2" element
     */
    void xsetField2(org.apache.xmlbeans.XmlString field2);
    
    /**
     * Gets the "field3" element
     */
    java.lang.String getField3();
    
    /**
     * Gets (as xml) the "field3" element
     */
    org.apache.xmlbeans.XmlString xgetField3();
    
    /**
     * Sets the "field3" element
     */
    void setField3(java.lang.String field3);
    
    /**
     * Sets (as xml) the "field3" element
     */
    void xsetField3(org.apache.xmlbeans.XmlString field3);
    
    /**
     * Gets the "field4" element
     */
    java.lang.String getField4();
    
    /**
     * Gets (as xml) the "field4" element
     */
    org.apache.xmlbeans.XmlString xgetField4();
    
    /**
     * Sets the "field4" element
     */
    void setField4(java.lang.String field4);
    
    /**
     * Sets (as xml) the "field4" element
     */
    void xsetField4(org.apache.xmlbeans.XmlString field4);
    
    /**
     * Gets the "readed" element
     */
    boolean getReaded();
    
    /**
     * Gets (as xml) the "readed" element
     */
    org.apache.xmlbeans.XmlBoolean xgetReaded();
    
    /**
     * Sets the "readed" element
     */
    void setReaded(boolean readed);
    
    /**
     * Sets (as xml) the "readed" element
     */
    void xsetReaded(org.apache.xmlbeans.XmlBoolean readed);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a contact with none of the elements filled in; each one has to be set
         * separately.
         */
        public static pl.brilafen.smsxmlBean.RecipientType newInstance()
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Options pass straight to the context type loader; null here behaves exactly like
         * newInstance().
         */
        public static pl.brilafen.smsxmlBean.RecipientType newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parsing uses the current thread's context type loader rather than the class loader
          // that resolved type above. Passing type makes the content be read as a RecipientType.
          // The result is cast, so a result of another type would fail with ClassCastException.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          // Same as the one-argument form, plus options; null options give identical behaviour.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // An unreadable file raises IOException; content that is not well-formed XML raises
          // XmlException.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Content is fetched from the URL, so connection and read errors surface as IOException.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Bytes are decoded using the encoding the XML itself declares or implies.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The Reader already delivers characters, so an encoding declaration in the text has no
          // effect on decoding.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the contact from events read off a StAX reader that the caller supplies.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Takes an existing DOM node and reads its content as a RecipientType without reparsing
          // text.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static pl.brilafen.smsxmlBean.RecipientType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // XMLStreamException covers failures of the library's own XMLInputStream; XmlException
          // covers content problems.
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        public static pl.brilafen.smsxmlBean.RecipientType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (pl.brilafen.smsxmlBean.RecipientType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so that its events are checked against RecipientType while they are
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
