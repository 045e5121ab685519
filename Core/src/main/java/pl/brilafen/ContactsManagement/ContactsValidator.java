package pl.brilafen.ContactsManagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;
import org.openide.util.NbPreferences;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.Contactgroup;

/**
 * Rules for contacts: valid phone numbers, the default contact and its group. Its preferences
 * (defaultContactsgroup, defaultFirstname, defaultSecondname) hold the defaults.
 */
public class ContactsValidator {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("pl/brilafen/ContactsManagement/Bundle");

    /**
     * The number without spaces, dashes and brackets, when it is 9 to 15 digits with an optional
     * leading +; else null.
     */
    public static String validatePhoneNumber(String phonenumber) {
        if (phonenumber == null) {
            return null;
        }
        String number = phonenumber.replaceAll("[\\s()-]", "");
        return number.matches("\\+?\\d{9,15}") ? number : null;
    }

    /**
     * The contact of this number; when there is none (or no number), a new unsaved one with the
     * default names in the default group.
     */
    public static Contact getDefaultContact(String phonenumber) {
        Contact c = phonenumber.isEmpty() ? null : ContactsDBManagement.getInstance().findContactByPhoneNumber(phonenumber);
        if (c == null) {
            Preferences pref = NbPreferences.forModule(ContactsValidator.class);
            c = new Contact();
            c.setPhonenumber(phonenumber);
            c.setFirstname(pref.get("defaultFirstname", BUNDLE.getString("defaultFirstname")));
            c.setSurname(pref.get("defaultSecondname", BUNDLE.getString("defaultSecondname")));
            List<Contactgroup> groups = new ArrayList<Contactgroup>();
            groups.add(findContactgroup(pref.get("defaultContactsgroup", BUNDLE.getString("defaultContactsgroup"))));
            c.setGroups(groups);
        }
        return c;
    }

    /**
     * The group of this name; made and saved when there is none.
     */
    public static Contactgroup findContactgroup(String name) {
        Contactgroup cg = ContactsDBManagement.getInstance().findContactgroup(name);
        if (cg == null) {
            cg = new Contactgroup(name);
            cg.setEntrydate(new Date());
            cg = (Contactgroup) ContactsDBManagement.getInstance().saveItem(cg);
            ContactsLookupManagement.getInstance().addContactsgroup(cg);
        }
        return cg;
    }
}
