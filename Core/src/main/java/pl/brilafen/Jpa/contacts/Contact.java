/*
 * JPA entity for one phone contact: a required phone number, name, address, company, four free
 * text fields and a gender code, each marked for Gson by @Expose. Group membership is held as
 * ContactToGroup link entities in ctgList rather than as a direct list of groups. getGroups reads
 * the groups through those links. setGroups and setCtgList rewrite the links and at once remove
 * each dropped link from its group's ctgListC, while a new link joins its group's list only when
 * ContactToGroup's PostPersist callback runs. Saving the contact cascades to its links, and links
 * taken out of ctgList are deleted as orphans.
 */
package pl.brilafen.Jpa.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import pl.brilafen.ContactsManagement.ContactsLookupManagement;
import pl.brilafen.ContactsManagement.ContactsValidator;
import pl.brilafen.Jpa.ReadOnly;

/**
 * A contact: a phone number with the person's data. gender: 0 undefined, 1 male, 2 female.
 */
@Entity
public class Contact implements Serializable {

    /**
     * Assigned by the database on insert, so it stays null until the contact is first saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Expose
    @ReadOnly
    private Integer id;
    @Basic(optional = false)
    @Expose
    private String phonenumber;
    @Expose
    private String firstname;
    @Expose
    private String surname;
    @Expose
    private String comment;
    @Expose
    private String street;
    @Expose
    private String city;
    @Expose
    private String zip;
    @Expose
    private String region;
    @Expose
    private String country;
    @Expose
    private String companyname;
    @Expose
    private String nip;
    @Expose
    private String vocative;
    @Expose
    private String email;
    @Expose
    private String www;
    @Expose
    private String field1;
    @Expose
    private String field2;
    @Expose
    private String field3;
    @Expose
    private String field4;
    /**
     * Starts at 0 for a new contact, so an unset gender is stored as undefined rather than as
     * null.
     */
    @Expose
    private Short gender = 0;
    /**
     * Inverse side of ContactToGroup.contact, ordered by link id and written by Gson under the
     * name groups. Cascade ALL saves and removes the links together with the contact, and
     * orphanRemoval deletes a link once it is out of this list and the contact is saved.
     */
    @OneToMany(mappedBy = "contact", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    @Expose
    @SerializedName("groups")
    private List<ContactToGroup> ctgList = new ArrayList<ContactToGroup>();

    /**
     * A new contact with the default names and in the default group, with no phone number yet.
     */
    public static Contact getDefaultContact() {
        return ContactsValidator.getDefaultContact("");
    }

    public Integer getId() {
        return id;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getNip() {
        return nip;
    }

    public void setNip(String nip) {
        this.nip = nip;
    }

    public String getVocative() {
        return vocative;
    }

    public void setVocative(String vocative) {
        this.vocative = vocative;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }

    public String getField4() {
        return field4;
    }

    public void setField4(String field4) {
        this.field4 = field4;
    }

    public Short getGender() {
        return gender;
    }

    public void setGender(Short gender) {
        this.gender = gender;
    }

    public List<ContactToGroup> getCtgList() {
        return ctgList;
    }

    public void setCtgList(List<ContactToGroup> ctgList) {
        // Links that the new list drops are taken out of their group's ctgListC here, or the
        // group's list would still hold them. contains compares by identity, as ContactToGroup
        // keeps Object's equals, so only the same link objects count as kept.
        for (ContactToGroup ctg : this.ctgList) {
            if (ctg.getGroup() != null && !ctgList.contains(ctg)) {
                ctg.getGroup().getCtgListC().remove(ctg);
            }
        }
        // Copies the list, so later changes to the caller's list do not reach this contact; the
        // dropped links become orphans at the next save.
        this.ctgList = new ArrayList<ContactToGroup>(ctgList);
    }

    /**
     * The groups of this contact, as a new list.
     */
    public List<Contactgroup> getGroups() {
        List<Contactgroup> groups = new ArrayList<Contactgroup>();
        for (ContactToGroup ctg : ctgList) {
            // A link with no group stands for no group, so it adds nothing; a contact with only
            // such a link returns an empty list.
            if (ctg.getGroup() != null) {
                groups.add(ctg.getGroup());
            }
        }
        return groups;
    }

    /**
     * Links this contact to exactly these groups, each once: links to other groups go, links to
     * new ones come (and appear in their group when saved).
     */
    public void setGroups(List<Contactgroup> groups) {
        // Deduplicates with Contactgroup.equals while keeping the given order; each group still in
        // missing after the loop needs a new link. Example: links to A and B with groups [B, C, B]
        // give missing [B, C]; the link to A is removed, the link to B is kept and takes B out of
        // missing, and one new link to C is added.
        List<Contactgroup> missing = new ArrayList<Contactgroup>(new LinkedHashSet<Contactgroup>(groups));
        for (Iterator<ContactToGroup> it = ctgList.iterator(); it.hasNext();) {
            ContactToGroup ctg = it.next();
            // remove returns true only when the link's group was wanted, which also marks that
            // group as already linked; links with no group are always dropped, so an empty list
            // leaves ctgList empty.
            if (ctg.getGroup() == null || !missing.remove(ctg.getGroup())) {
                it.remove();
                if (ctg.getGroup() != null) {
                    ctg.getGroup().getCtgListC().remove(ctg);
                }
            }
        }
        for (Contactgroup group : missing) {
            // The new link is not yet in the group's ctgListC; it is added there when the link is
            // persisted.
            ctgList.add(new ContactToGroup(this, group));
        }
    }

    /**
     * Tells the contacts' views that this contact changed.
     */
    public void fireChanges() {
        ContactsLookupManagement.getInstance().registerChange();
    }

    @Override
    public String toString() {
        return phonenumber;
    }
}
