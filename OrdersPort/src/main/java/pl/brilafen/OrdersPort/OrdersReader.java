/*
 * Watches a configured directory on a background thread and turns dropped order files into saved
 * order headers and details. Plain text or CSV files hold one "phone;message" pair per line, and
 * XML files hold one message with a recipient list and optional send settings. Preference
 * listeners copy three preference nodes into fields and raise a shared settingsChanged flag, which
 * makes the polling loop re-read the directory and makes the file in progress stop. Progress is
 * kept so an interrupted file resumes where it stopped: text files use .readed and .errors sidecar
 * files, and XML files use readed flags written back into the XML itself. Finished files are
 * copied to the readed or error directory and removed from the source directory, while cancel()
 * toggles a pause that the file readers wait on.
 */
package pl.brilafen.OrdersPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.persistence.RollbackException;

import org.apache.xmlbeans.XmlBoolean;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Cancellable;
import org.openide.util.Exceptions;
import org.openide.util.NbPreferences;

import pl.brilafen.ContactsManagement.ContactsDBManagement;
import pl.brilafen.ContactsManagement.ContactsLookupManagement;
import pl.brilafen.ContactsManagement.ContactsValidator;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.Contactgroup;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Propagation;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.OrdersManagement.DefaultMessagesPanel;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;
import pl.brilafen.Util.Logger;
import pl.brilafen.smsxmlBean.RecipientType;
import pl.brilafen.smsxmlBean.XmlsmsDocument;
import pl.brilafen.smsxmlBean.XmlsmsType;

/**
 * Runs its own polling thread, started by the constructor, and is passed as the Cancellable to
 * every progress handle it creates, so pressing cancel in a progress entry reaches cancel() below.
 */
public class OrdersReader implements Runnable, Cancellable {

    /**
     * Reader settings from the reader preference node: nothing is read while enableReader is
     * false, sourceDir is the watched directory, and readedDir and errorDir receive finished and
     * failed files.
     */
    private boolean enableReader = false;
    private String sourceDir = "";
    private String readedDir = "";
    private String errorDir = "";
    //settings from contacts module
    private String defaultContactsgroup = "";
    private String defaultFirstname = "";
    private String defaultSecondname = "";
    private boolean overrideContact;
    /**
     * Pause flag toggled by cancel() and also raised by both readers when settings change; while
     * it stays true after a file's loop, the reader thread waits in a sleep loop.
     */
    private boolean cancel = false;
    private final Thread thread;
    /**
     * Loop condition of run(); it is set true when the thread starts running.
     */
    private boolean running;
    /**
     * Raised by the preference listeners and read and cleared by the reader thread, hence
     * volatile; raising it stops the file in progress and makes run() re-read sourceDir.
     */
    private volatile boolean settingsChanged = false;
    private boolean deliveryReport;
    private boolean nationalSigns;
    private boolean flash;
    private boolean matchRecievers;
    /**
     * Days from now until the propagation end date of new orders; timeFrom and timeTo are HH:mm
     * strings giving the daily sending window.
     */
    private int daysLimit;
    private String timeFrom;
    private String timeTo;
    /**
     * Whether sending is allowed on these days; they are stored inverted as the propagation
     * exclude flags.
     */
    private boolean saturday;
    private boolean sunday;
    /**
     * Three preference nodes keyed by module class, each watched by a listener set up in the
     * constructor.
     */
    private final Preferences readerPref = NbPreferences.forModule(OrdersReader.class);
    private final Preferences contactsPref = NbPreferences.forModule(ContactsValidator.class);
    private final Preferences messagesPref = NbPreferences.forModule(DefaultMessagesPanel.class);

    /**
     * Each listener reloads its own node's fields and then raises settingsChanged, and each node
     * is also loaded once right away, so all fields hold current values before thread.start() runs
     * run(), which reads sourceDir immediately.
     */
    public OrdersReader() {
        thread = new Thread(this);
        readerPref.addPreferenceChangeListener(new PreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent evt) {
                reloadReaderPreferences();
                settingsChanged = true;
            }
        });
        reloadReaderPreferences();
        contactsPref.addPreferenceChangeListener(new PreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent evt) {
                reloadContactsPreferences();
                settingsChanged = true;
            }
        });
        reloadContactsPreferences();
        messagesPref.addPreferenceChangeListener(new PreferenceChangeListener() {

            @Override
            public void preferenceChange(PreferenceChangeEvent evt) {
                reloadMessagesPreferences();
                settingsChanged = true;
            }
        });
        reloadMessagesPreferences();
        thread.start();
    }

    /**
     * Missing keys fall back to a disabled reader, empty directory paths and overriding existing
     * contacts.
     */
    private void reloadReaderPreferences() {
        enableReader = readerPref.getBoolean("enableReader", false);
        sourceDir = readerPref.get("OrdersReaderMainDir", "");
        readedDir = readerPref.get("OrdersReaderReadedDir", "");
        errorDir = readerPref.get("OrdersReaderErrorDir", "");
        overrideContact = readerPref.getBoolean("overrideContact", true);
    }

    /**
     * When a key is unset the default group and names come from the contacts module's resource
     * bundle, which is looked up again for each key.
     */
    private void reloadContactsPreferences() {
        defaultContactsgroup = contactsPref.get("defaultContactsgroup", ResourceBundle.getBundle("pl/brilafen/ContactsManagement/Bundle").getString("defaultContactsgroup"));
        defaultFirstname = contactsPref.get("defaultFirstname", ResourceBundle.getBundle("pl/brilafen/ContactsManagement/Bundle").getString("defaultFirstname"));
        defaultSecondname = contactsPref.get("defaultSecondname", ResourceBundle.getBundle("pl/brilafen/ContactsManagement/Bundle").getString("defaultSecondname"));
    }

    /**
     * Defaults: delivery report and recipient matching on, national characters and flash off, a
     * 7-day limit, a 00:00 to 23:59 window, Saturday allowed and Sunday excluded.
     */
    private void reloadMessagesPreferences() {
        deliveryReport = messagesPref.getBoolean("deliveryReport", true);
        nationalSigns = messagesPref.getBoolean("nationalSigns", false);
        flash = messagesPref.getBoolean("flash", false);
        matchRecievers = messagesPref.getBoolean("matchRecievers", true);
        daysLimit = messagesPref.getInt("daysLimit", 7);
        timeFrom = messagesPref.get("timeFrom", "00:00");
        timeTo = messagesPref.get("timeTo", "23:59");
        saturday = messagesPref.getBoolean("saturday", true);
        sunday = messagesPref.getBoolean("sunday", false);
    }

    @Override
    public void run() {
        // lastModified starts at 0, so the first enabled pass scans an existing directory; for a
        // missing directory File.lastModified() also gives 0, so the pass only sleeps.
        File file = new File(sourceDir);
        long lastModified = 0;
        running = true;
        while (running) {
            try {
                if (enableReader) {
                    // After a settings change the directory is re-read and scanned at once, so a file
                    // interrupted by the change is resumed. The flag is cleared before the directory
                    // is read, so a change made meanwhile raises it again. cancel is also cleared here.
                    if (settingsChanged) {
                        settingsChanged = false;
                        file = new File(sourceDir); //update
                        lastModified = 0;
                        cancel = false;
                    }
                    // A directory's modification time changes when entries are added or removed on
                    // common file systems, so deleting finished files leads to another scan 10 ms
                    // later, while an idle directory is only checked for its timestamp.
                    if (lastModified != file.lastModified()) {
                        File[] listOfFiles = file.listFiles();
                        lastModified = file.lastModified();
                        // First pass resumes interrupted text files: for a sidecar
                        // /in/orders.csv.readed the last 7 characters are cut to give
                        // /in/orders.csv, and readTaskFile returns at once if that file is gone. A
                        // settings change breaks out so the next pass starts with the new
                        // directory.
                        for (File listOfFile : listOfFiles) {
                            if (settingsChanged) {
                                break;
                            }
                            if (listOfFile.isFile() && listOfFile.getName().endsWith(".readed")) {
                                String absPath = listOfFile.getAbsolutePath();
                                absPath = absPath.substring(0, absPath.length() - 7);
                                readTaskFile(absPath);
                            }
                        }
                        // Second pass starts files by extension. It walks the same listing as the
                        // first pass, so a text file finished there is listed again but skipped by
                        // readTaskFile's existence check, and sidecar files match no extension and
                        // are ignored.
                        for (File listOfFile : listOfFiles) {
                            if (settingsChanged) {
                                break;
                            }
                            if (listOfFile.isFile()) {
                                if (listOfFile.getName().endsWith(".txt") || listOfFile.getName().endsWith(".csv")) {
                                    readTaskFile(listOfFile.getAbsolutePath());
                                } else if (listOfFile.getName().endsWith(".xml")) {
                                    readTaskXMLFile(listOfFile.getAbsolutePath());
                                }
                            }
                        }
                        wait(10);
                    } else {
                        wait(3000);
                    }
                } else {
                    wait(10000);
                }
            } catch (Exception e) {
                Logger.getInstance().logError("OrdersReader: ", e);
            }
        }
    }

    /**
     * Sleeps the reader thread; an interrupt is logged and only ends that sleep early.
     */
    private void wait(int miliseconds) {
        try {
            Thread.sleep(miliseconds);
        } catch (InterruptedException ie) {
            Logger.getInstance().logError("OrdersReader: ", ie);
        }
    }

    /**
     * True when a file or directory exists at the given path.
     */
    private static boolean pathExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Reads to the end and returns LineNumberReader's count, so a file holding a, b and c on three
     * lines gives 3 with or without a final line break, and an empty file gives 0. Any failure
     * while opening or reading returns -1; only closing can throw.
     */
    public static int getLines(File aFile) throws IOException {
        LineNumberReader reader = null;
        try {
            reader = new LineNumberReader(new FileReader(aFile));
            while ((reader.readLine()) != null);
            return reader.getLineNumber();
        } catch (Exception e) {
            return -1;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Copies without overwriting: while the target exists a counter goes before the extension
     * taken from the last dot, so with orders.csv and orders_1.csv present the copy becomes
     * orders_2.csv, and a name with no dot gets a bare _1 suffix. The source's full size is
     * requested in one transferFrom call from position 0, and both channels are closed in the
     * finally block.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        int next = 1;
        String destFileName = destFile.getAbsolutePath();
        int lastDot = destFileName.lastIndexOf(".");
        String fileExtension = "";
        if (lastDot != -1) {
            fileExtension = destFileName.substring(lastDot, destFileName.length());
        }
        while (destFile.exists()) {
            destFile = new File(destFileName.substring(0, destFileName.length() - fileExtension.length()) + "_" + next + fileExtension);
            next++;
        }
        destFile.createNewFile();
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Turns one XML order into one order header with a detail per recipient. A malformed packet or
     * an error outside the per-recipient handling sends the file to errorDir; a completed file
     * goes to readedDir; after a settings change or a cancel it stays in place with its progress
     * recorded inside it.
     */
    private void readTaskXMLFile(String absPath) {
        File sourceXmlFile = new File(absPath);
        Contact cTemp;
        Ordershead ohTemp;
        Ordersdet odTemp;
        ProgressHandle ph = null;
        try {
            XmlsmsDocument xmlsmsDoc = XmlsmsDocument.Factory.parse(sourceXmlFile);
            XmlsmsType xmlsmsType = xmlsmsDoc.getXmlsms();
            //check packet correctness
            if (xmlsmsType.getContent() == null) {
                throw new Exception("Content is null");
            }
            if (xmlsmsType.getContent().equals("")) {
                throw new Exception("Content is empty");
            }
            // A packet needs at least one recipient element or bare phone number; these exceptions
            // reach the outer catch, which moves the file to errorDir.
            if (xmlsmsType.getRecipients().getRecipientArray().length == 0 && xmlsmsType.getRecipients().getPhoneNumberArray().length == 0) {
                throw new Exception("Receivers list is empty");
            }
            //end check packet correctness
            //count lines to progress bar
            int fileLineCount = xmlsmsType.getRecipients().getRecipientArray().length + xmlsmsType.getRecipients().getPhoneNumberArray().length;
            ph = ProgressHandleFactory.createHandle(Bundle.BUNDLE.getString("readingFile") + ": " + sourceXmlFile.getName() + " (" + fileLineCount + " " + Bundle.BUNDLE.getString("lines") + ")", this);
            ph.start(fileLineCount);
            //declaration new packet
            ohTemp = new Ordershead();
            ohTemp.setContent(xmlsmsType.getContent());
            ohTemp.setActive(true);
            ohTemp.setPriority((short) 2);
            ohTemp.setReportable(deliveryReport);
            ohTemp.setPdu(nationalSigns);
            ohTemp.setFlash(flash);
            ohTemp.setReceivable(matchRecievers);
            ohTemp.setSourceId(TerminalsDBManagement.getInstance().findSimById(1));
            //Read settings
            if (xmlsmsType.getSettings() != null) {
                try {
                    XmlBoolean activityXml = xmlsmsType.getSettings().xgetActivity();
                    if (activityXml != null) {
                        ohTemp.setActive(activityXml.getBooleanValue());
                    }
                } catch (Exception e) {
                }
                try {
                    short priorityXml = xmlsmsType.getSettings().getPriority();
                    // Priorities outside 1 to 3 keep the default 2.
                    if (priorityXml > 0 && priorityXml <= 3) {
                        ohTemp.setPriority(priorityXml);
                    }
                } catch (Exception e) {
                }
                try {
                    XmlBoolean reportableXml = xmlsmsType.getSettings().xgetDeliveryReport();
                    if (reportableXml != null) {
                        ohTemp.setReportable(reportableXml.getBooleanValue());
                    }
                } catch (Exception e) {
                }
                try {
                    XmlBoolean nationalSignsXml = xmlsmsType.getSettings().xgetNationalSigns();
                    if (nationalSignsXml != null) {
                        ohTemp.setPdu(nationalSignsXml.getBooleanValue());
                    }
                } catch (Exception e) {
                }
                try {
                    XmlBoolean flashXml = xmlsmsType.getSettings().xgetFlash();
                    if (flashXml != null) {
                        ohTemp.setFlash(flashXml.getBooleanValue());
                    }
                } catch (Exception e) {
                }
                try {
                    XmlBoolean receivableXml = xmlsmsType.getSettings().xgetMatchResponses();
                    if (receivableXml != null) {
                        ohTemp.setReceivable(receivableXml.getBooleanValue());
                    }
                } catch (Exception e) {
                }
                try {
                    // The sender SIM is looked up by the number as written, then with +48
                    // prepended, then with +48 removed, so 600100200 and +48600100200 both find a
                    // SIM stored in either form; when none matches, SIM 1 stays.
                    String sender = xmlsmsType.getSettings().getSender();
                    if (sender != null) {
                        Sim sim = TerminalsDBManagement.getInstance().findSimByPhonenumber(sender);
                        if (sim == null) {
                            sim = TerminalsDBManagement.getInstance().findSimByPhonenumber("+48" + sender);
                        }
                        if (sim == null) {
                            sim = TerminalsDBManagement.getInstance().findSimByPhonenumber(sender.replace("+48", ""));
                        }
                        if (sim != null) {
                            ohTemp.setSourceId(sim);
                        }
                    }
                } catch (Exception e) {
                }
            }
            //end
            ohTemp.setFromfile((short) 1);
            ohTemp.setEntrydate(new Date());
            //Declaration new propagation for packet
            Propagation propagation = Propagation.getDefaultPropagation();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_WEEK, daysLimit);
            propagation.setPropagationdateto(calendar.getTime());
            try {
                // Only the time of day of these parsed values carries meaning.
                propagation.setPropagationtimefrom(new SimpleDateFormat("HH:mm").parse(timeFrom));
                propagation.setPropagationtimeto(new SimpleDateFormat("HH:mm").parse(timeTo));
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }
            // Preferences say whether a day is allowed while the propagation stores whether it is
            // excluded, hence the negation: saturday true gives saturdayexclude false.
            propagation.setSaturdayexclude(!saturday);
            propagation.setSundayexclude(!sunday);
            //READ propagation
            if (xmlsmsType.getPropagation() != null) {
                try {
                    Calendar timeFrom = xmlsmsType.getPropagation().getTimeFrom();
                    if (timeFrom != null) {
                        propagation.setPropagationtimefrom(timeFrom.getTime());
                    }
                } catch (Exception e) {
                }
                try {
                    Calendar timeTo = xmlsmsType.getPropagation().getTimeTo();
                    if (timeTo != null) {
                        propagation.setPropagationtimeto(timeTo.getTime());
                    }
                } catch (Exception e) {
                }
                try {
                    Calendar dateFrom = xmlsmsType.getPropagation().getDateFrom();
                    if (dateFrom != null) {
                        propagation.setPropagationdatefrom(dateFrom.getTime());
                    }
                } catch (Exception e) {
                }
                try {
                    Calendar dateTo = xmlsmsType.getPropagation().getDateTo();
                    if (dateTo != null) {
                        propagation.setPropagationdateto(dateTo.getTime());
                    }
                } catch (Exception e) {
                }
                try {
                    XmlBoolean saturdayXml = xmlsmsType.getPropagation().xgetSaturday();
                    if (saturdayXml != null) {
                        propagation.setSaturdayexclude(!saturdayXml.getBooleanValue());
                    }
                } catch (Exception e) {
                }
                try {
                    XmlBoolean sundayXml = xmlsmsType.getPropagation().xgetSunday();
                    if (sundayXml != null) {
                        propagation.setSundayexclude(!sundayXml.getBooleanValue());
                    }
                } catch (Exception e) {
                }
            }
            //end
            ohTemp.setPropagationid(propagation);
            // The header is saved with editing blocked before any detail exists, and only the
            // final save after the recipient loop unblocks it.
            ohTemp.setBlockedEdit(true);
            // The instance returned by saveItem is kept, since every detail below is linked to it.
            ohTemp = (Ordershead) OrdersDBManagement.getInstance().saveItem(ohTemp);
            //Additional save for sms numbers only
            String[] phoneNumbers = xmlsmsType.getRecipients().getPhoneNumberArray();
            // Bare numbers become recipient elements, the number list is emptied and the file is
            // rewritten, so a resumed read finds them as recipients carrying readed flags instead
            // of converting them again.
            for (int i = 0; i < phoneNumbers.length; i++) {
                RecipientType rtTemp = xmlsmsType.getRecipients().addNewRecipient();
                rtTemp.setPhoneNumber(phoneNumbers[i]);
            }
            xmlsmsType.getRecipients().setPhoneNumberArray(new String[0]);
            xmlsmsDoc.save(sourceXmlFile);
            //End save

            RecipientType[] rtArray = xmlsmsType.getRecipients().getRecipientArray();
            // A settings change turns into a cancel so the loop stops before the next recipient.
            // Recipients already flagged readed, from an earlier interrupted read, are skipped.
            for (int i = 0; i < rtArray.length; i++) {
                if (settingsChanged) {
                    cancel = true;
                }
                if (cancel) {
                    break;
                }
                RecipientType rt = rtArray[i];
                if (rt.getReaded()) {
                    continue;
                }
                try {
                    String groupName = rt.getGroupName();
                    String firstName = rt.getFirstName();
                    String surname = rt.getSurname();
                    String phoneNumber = rt.getPhoneNumber();
                    String comment = rt.getComment();
                    // A recipient without a phone number is passed over and never flagged readed.
                    if (phoneNumber != null) {
                        if (groupName == null) {
                            groupName = defaultContactsgroup;
                        }
                        // An existing contact with this number is reused and its fields are
                        // overwritten only when overrideContact is set; a new contact is filled in
                        // regardless.
                        cTemp = ContactsDBManagement.getInstance().findContactByPhoneNumber(phoneNumber);
                        boolean newContact = false;
                        if (cTemp == null) {
                            cTemp = new Contact();
                            cTemp.setPhonenumber(phoneNumber);
                            newContact = true;
                        }
                        if (newContact || overrideContact) {
                            String street = rt.getStreet();
                            String city = rt.getCity();
                            String zip = rt.getZip();
                            String region = rt.getRegion();
                            String country = rt.getCountry();
                            String company = rt.getCompanyName();
                            String nip = rt.getTaxId();
                            String vocative = rt.getVocative();
                            Short gender = rt.getGender();
                            String email = rt.getEmail();
                            String www = rt.getWww();
                            String field1 = rt.getField1();
                            String field2 = rt.getField2();
                            String field3 = rt.getField3();
                            String field4 = rt.getField4();
                            // With both names missing the default first name and surname are used;
                            // with only the first name missing the default first name goes with
                            // the given surname. Other null text fields become empty strings and a
                            // null gender becomes 0.
                            if (firstName == null && surname == null) {
                                firstName = defaultFirstname;
                                surname = defaultSecondname;
                            }
                            if (firstName == null) {
                                firstName = defaultFirstname;
                            }
                            //info
                            cTemp.setFirstname(firstName);
                            cTemp.setSurname(surname == null ? "" : surname);
                            cTemp.setComment(comment == null ? "" : comment);
                            //delivery data
                            cTemp.setStreet(street == null ? "" : street);
                            cTemp.setCity(city == null ? "" : city);
                            cTemp.setZip(zip == null ? "" : zip);
                            cTemp.setRegion(region == null ? "" : region);
                            //details data
                            cTemp.setCountry(country == null ? "" : country);
                            cTemp.setCompanyname(company == null ? "" : company);
                            cTemp.setNip(nip == null ? "" : nip);
                            cTemp.setVocative(vocative == null ? "" : vocative);
                            cTemp.setGender(gender == null ? 0 : gender);
                            //contact data
                            cTemp.setEmail(email == null ? "" : email);
                            cTemp.setWww(www == null ? "" : www);
                            //user fields
                            cTemp.setField1(field1 == null ? "" : field1);
                            cTemp.setField2(field2 == null ? "" : field2);
                            cTemp.setField3(field3 == null ? "" : field3);
                            cTemp.setField4(field4 == null ? "" : field4);
                        }
                        // The group is added only when the contact's group list does not already
                        // contain it by equality, so reading the same number twice keeps a single
                        // membership.
                        Contactgroup cgTemp = ContactsValidator.findContactgroup(groupName);
                        List<Contactgroup> cgList = cTemp.getGroups();
                        if (!cgList.contains(cgTemp)) {
                            cgList.add(cgTemp);
                        }
                        cTemp.setGroups(cgList);
                        cTemp = (Contact) ContactsDBManagement.getInstance().saveItem(cTemp);

                        // The detail is linked to the saved contact and the header and added to
                        // the header's list, whose size becomes the header's count after the loop.
                        odTemp = new Ordersdet(cTemp);
                        odTemp.setDestinationid(cTemp);
                        odTemp.setOrderid(ohTemp);
                        ohTemp.getOrdersdetList().add(odTemp);

                        // The readed flag is written to the file after every recipient, so
                        // progress survives an interruption recipient by recipient.
                        rt.setReaded(true);
                        xmlsmsDoc.save(sourceXmlFile);
                        ph.progress(i);
                    }
                } catch (RollbackException re) {
                    break;
                } catch (Exception e) {
                    Logger.getInstance().logError("OrdersXMLReader: reading item error", e);
                    continue;
                }
            }
            // Count and edit block are set before the final save, so that both are stored.
            ohTemp.setCount(ohTemp.getOrdersdetList().size());
            ohTemp.setBlockedEdit(false);
            ohTemp = (Ordershead) OrdersDBManagement.getInstance().saveItem(ohTemp);
            OrdersLookupManagement.getInstance().loopBreak();
            ph.switchToIndeterminate();
            ph.finish();

            // After a settings change the file stays in the source directory with its readed
            // flags, and run() rescans and reads it again with the new settings.
            if (settingsChanged) {
                return;
            }

            // A user cancel shows a blocked progress entry and holds the reader thread, checking
            // once a second, until cancel() is called again; the file then stays in the source
            // directory.
            if (cancel) {
                ph = ProgressHandleFactory.createHandle(Bundle.BUNDLE.getString("blocked"), this);
                ph.start();
                while (cancel) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                }
                ph.finish();
                return;
            }
            try {
                // The processed XML, now holding readed flags for its recipients, is copied under
                // a free name into readedDir and then deleted from the source directory.
                copyFile(sourceXmlFile, new File(readedDir + File.separator + sourceXmlFile.getName()));
                sourceXmlFile.delete();
            } catch (IOException ioe) {
                Logger.getInstance().logError("OrdersXMLReader: can not copy 'readed' file", ioe);
            }
        } catch (Exception e) {
            // The file is copied to errorDir and deleted so a later scan does not read it again.
            Logger.getInstance().logError("OrdersXMLReader: unknown error", e);
            try {
                copyFile(sourceXmlFile, new File(errorDir + File.separator + sourceXmlFile.getName()));
                sourceXmlFile.delete();
            } catch (IOException ioe) {
                Logger.getInstance().logError("OrdersXMLReader: can not copy 'error' file", ioe);
            }
        } finally {
            // Every contact group known to the contacts lookup is refreshed and both lookups are
            // told of changes, whatever the outcome of the read.
            List<Contactgroup> cgList = (List<Contactgroup>) ContactsLookupManagement.getInstance().getLookup().lookupAll(Contactgroup.class);
            for (Contactgroup cgTemp : cgList) {
                ContactsDBManagement.getInstance().refresh(cgTemp);
            }
            OrdersLookupManagement.getInstance().registerOutlookChanges();
            ContactsLookupManagement.getInstance().registerChange();
            if (ph != null) {
                ph.finish();
            }
        }
    }

    /**
     * Reads a text or CSV file of phone;message lines. Handled lines are appended to a .readed
     * sidecar and rejected lines to a .errors sidecar next to the source, which resuming and the
     * final copies both rely on. Lines with the same message text in one call share one order
     * header.
     */
    private void readTaskFile(String absPath) {
        File sourceFile = new File(absPath); //task file path 
        // Returns quietly when the source is gone, as happens when run() derives a path from a
        // sidecar of a finished file, or lists a file already finished in its first pass.
        if (!sourceFile.exists()) {
            return;
        }
        File readedFile = new File(sourceFile.getAbsolutePath() + ".readed"); //temp file with already read numbers
        File errorsFile = new File(sourceFile.getAbsolutePath() + ".errors"); //temp file with errors
        try {
            // Missing sidecars are created empty, so a fresh file counts 0 handled lines; a
            // failure here is only logged.
            if (!readedFile.exists()) {
                readedFile.createNewFile();
            }
            if (!errorsFile.exists()) {
                errorsFile.createNewFile();
            }
        } catch (IOException ioe) {
            Logger.getInstance().logError("OrdersReader: prepareFiles: ", ioe);
        }
        ProgressHandle ph = null;
        try {
            int readedFileCount = getLines(readedFile);
            int errorsFileCount = getLines(errorsFile);
            // Lines left is the source count minus both sidecar counts: 10 source lines with 4
            // readed and 1 error give 5 for the bar.
            int fileLineCount = getLines(sourceFile) - readedFileCount - errorsFileCount;
            ph = ProgressHandleFactory.createHandle(Bundle.BUNDLE.getString("readingFile") + ": " + sourceFile.getName() + " (" + fileLineCount + " " + Bundle.BUNDLE.getString("lines") + ")", this);
            ph.start(fileLineCount);
            List<Ordershead> ohList = new ArrayList<>();
            int i = 0;
            // Both writers append, so lines from an earlier interrupted read stay at the top of
            // each sidecar and keep counting toward the skip.
            FileWriter rfw = new FileWriter(readedFile, true);
            FileWriter efw = new FileWriter(errorsFile, true);
            Scanner sc = new Scanner(sourceFile);
            // Number of source lines to skip on resume, worked out from the line counts of the
            // sidecar files. They hold every non-blank line handled, so blank lines are skipped
            // without being counted.
            int seekLine = readedFileCount + errorsFileCount;
            while (seekLine > 0) {
                if (!sc.nextLine().equals("")) {
                    seekLine--;
                }
            }
            // Each non-blank line goes either to the errors sidecar or, as a detail, to the readed
            // sidecar, and every append is flushed at once so the sidecar counts match the work
            // done if reading stops.
            while (sc.hasNextLine()) {
                //cancel if readers settings changed
                if (settingsChanged) {
                    cancel = true;
                }
                if (cancel) {
                    break;
                }
                String line = sc.nextLine();
                if (!line.equals("") && !line.equals(System.getProperty("line.separator"))) {
                    // Only the first semicolon splits, so "600100200;Hello; see you" gives the
                    // number 600100200 and the message "Hello; see you". Lines without a semicolon
                    // or with an empty side are rejected.
                    String[] result = line.split(";", 2);
                    if (result.length < 2) {
                        i++;
                        efw.write(line + System.getProperty("line.separator"));
                        efw.flush();
                        continue;
                    }
                    if (result[0].equals("") || result[1].equals("")) {
                        i++;
                        efw.write(line + System.getProperty("line.separator"));
                        efw.flush();
                        continue;
                    }
                    // The validated number replaces the raw one; null rejects the line.
                    result[0] = ContactsValidator.validatePhoneNumber(result[0]);
                    if (result[0] == null) {
                        i++;
                        efw.write(line + System.getProperty("line.separator"));
                        efw.flush();
                        continue;
                    }
                    // The contact comes from ContactsValidator.getDefaultContact for the number;
                    // unlike the XML path, no name or group data is read from the line.
                    Contact c = ContactsValidator.getDefaultContact(result[0]);
                    Ordershead oh = null;
                    Ordersdet od = null;
                    boolean found = false;
                    // Headers are matched by exact message text among those made in this call
                    // only, so a resumed file starts new headers for texts met again.
                    for (Ordershead ohTemp : ohList) {
                        if (ohTemp.getContent().equals(result[1])) {
                            oh = ohTemp;
                            found = true;
                        }
                    }
                    // A new header gets the preference-based settings and propagation an XML order
                    // has without overrides, and is saved with editing blocked before details are
                    // added.
                    if (!found) { //new order message content
                        oh = new Ordershead();
                        oh.setContent(result[1]);
                        oh.setReportable(deliveryReport);
                        oh.setPdu(nationalSigns);
                        oh.setFlash(flash);
                        oh.setReceivable(matchRecievers);
                        oh.setActive(true);
                        oh.setFromfile((short) 1);
                        oh.setPriority((short) 2);
                        oh.setEntrydate(new Date());
                        Propagation propagation = Propagation.getDefaultPropagation();
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_WEEK, daysLimit);
                        propagation.setPropagationdateto(calendar.getTime());
                        try {
                            propagation.setPropagationtimefrom(new SimpleDateFormat("HH:mm").parse(timeFrom));
                            propagation.setPropagationtimeto(new SimpleDateFormat("HH:mm").parse(timeTo));
                        } catch (ParseException ex) {
                            Exceptions.printStackTrace(ex);
                        }
                        propagation.setSaturdayexclude(!saturday);
                        propagation.setSundayexclude(!sunday);
                        oh.setPropagationid(propagation);
                        oh.setBlockedEdit(true); //block edit order until end adding addresses
                        oh = (Ordershead) OrdersDBManagement.getInstance().saveItem(oh);
                        // The sender SIM 1 is set after the save, on the returned instance that
                        // later gets the final save.
                        oh.setSourceId(TerminalsDBManagement.getInstance().findSimById(1));
                        ohList.add(oh);
                    }


                    // The detail joins the header's in-memory list; after reading, each header's
                    // count is taken from that list.
                    od = new Ordersdet();
                    od.setDestinationid(c);
                    od.setOrderid(oh);
                    oh.getOrdersdetList().add(od);
                    OrdersLookupManagement.getInstance().loopBreak();
                    rfw.write(line + System.getProperty("line.separator"));
                    rfw.flush();
                    // i is also increased for rejected lines, so the value reported here counts
                    // every handled line before this one.
                    ph.progress(i++);
                }
            }
            ph.switchToIndeterminate();
            // Each header gets its detail count, is unblocked and saved, also when the loop
            // stopped on a cancel or settings change.
            for (Ordershead ohTemp : ohList) {
                ohTemp.setCount(ohTemp.getOrdersdetList().size());
                ohTemp.setBlockedEdit(false);
                ohTemp = (Ordershead) OrdersDBManagement.getInstance().saveItem(ohTemp);
            }
            ph.finish();
            sc.close();
            rfw.close();
            efw.close();
            // After a settings change the source and both sidecars stay, so run()'s first pass
            // resumes the file from the sidecar line counts.
            if (settingsChanged) {
                return;
            }
            // A user cancel holds the reader thread until cancel() is called again, leaving the
            // source and sidecars in place.
            if (cancel) {
                ph = ProgressHandleFactory.createHandle(Bundle.BUNDLE.getString("blocked"), this);
                ph.start();
                while (cancel) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                    }
                }
                ph.finish();
                return;
            }
            // On completion the source is deleted and each sidecar is copied under the source's
            // name by cutting its 7-character suffix, e.g. orders.csv.readed to
            // readedDir/orders.csv; the errors copy goes to errorDir only when a line was
            // rejected.
            sourceFile.delete();
            //mv to ReadedDir
            if (errorsFile.length() > 0) {
                copyFile(errorsFile, new File(errorDir + File.separator + errorsFile.getName().substring(0, errorsFile.getName().length() - 7)));
            }
            copyFile(readedFile, new File(readedDir + File.separator + readedFile.getName().substring(0, readedFile.getName().length() - 7)));
            errorsFile.delete();
            readedFile.delete();
        } catch (FileNotFoundException fnfe) {
            // Errors are only logged; the source and sidecars stay in place for a later scan.
            Logger.getInstance().logError("OrdersReader: ", fnfe);
        } catch (IOException ioe) {
            Logger.getInstance().logError("OrdersReader: ", ioe);
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            Logger.getInstance().logError("OrdersReader: ", aioobe);
        } catch (Exception e) {
            Logger.getInstance().logError("OrdersReader: ", e);
        } finally {
            OrdersLookupManagement.getInstance().registerOutlookChanges();
            ph.finish();
        }
    }

    @Override
    public boolean cancel() {
        cancel = !cancel;
        return cancel;
    }

}
