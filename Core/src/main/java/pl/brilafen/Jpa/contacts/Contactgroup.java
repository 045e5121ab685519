/*
 * JPA entity for a named group of contacts. Its ctgListC is the inverse side of
 * ContactToGroup.group and is kept in step by ContactToGroup's callbacks and by Contact's group
 * setters. equals and hashCode decide which groups Contact.setGroups treats as the same group.
 */
package pl.brilafen.Jpa.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import pl.brilafen.Jpa.ReadOnly;

/**
 * A group of contacts.
 */
@Entity
public class Contactgroup implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Expose
    @ReadOnly
    private Integer id;
    @Basic(optional = false)
    @Expose
    private String groupname;
    @Temporal(TemporalType.TIMESTAMP)
    @Expose
    @ReadOnly
    private Date entrydate;
    /**
     * Mapped by ContactToGroup.group, so adding a link here does not set its group column; cascade
     * PERSIST only saves new links when the group itself is saved.
     */
    @OneToMany(mappedBy = "group", cascade = CascadeType.PERSIST)
    @OrderBy("id")
    @Expose
    @SerializedName("contacts")
    private List<ContactToGroup> ctgListC = new ArrayList<ContactToGroup>();
    /**
     * Transient, so it is never stored in the database.
     */
    @Transient
    private boolean temp;

    public Contactgroup() {
    }

    public Contactgroup(String groupname) {
        this.groupname = groupname;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public Date getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(Date entrydate) {
        this.entrydate = entrydate;
    }

    public List<ContactToGroup> getCtgListC() {
        return ctgListC;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Contactgroup)) {
            return false;
        }
        Contactgroup other = (Contactgroup) o;
        // A saved group equals only a group with the same id, and an unsaved group equals only
        // another unsaved group with the same name. Example: two new Contactgroup("Team") objects
        // are equal, but once one of them is saved with id 5 they differ.
        return id != null ? id.equals(other.id) : other.id == null && Objects.equals(groupname, other.groupname);
    }

    @Override
    public int hashCode() {
        // Follows equals: hashes the id once there is one, otherwise the name.
        return id != null ? id.hashCode() : Objects.hashCode(groupname);
    }

    @Override
    public String toString() {
        return groupname;
    }
}
