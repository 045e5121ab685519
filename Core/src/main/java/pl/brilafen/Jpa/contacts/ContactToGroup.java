package pl.brilafen.Jpa.contacts;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.PostPersist;
import javax.persistence.PreRemove;
import pl.brilafen.Jpa.ReadOnly;

/**
 * The link of a contact to one of its groups; a contact in no group has one link with no group.
 */
@Entity
public class ContactToGroup implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Expose
    @ReadOnly
    private Integer id;
    @ManyToOne
    @Expose
    private Contact contact;
    @ManyToOne
    @Expose
    private Contactgroup group;

    public ContactToGroup() {
    }

    public ContactToGroup(Contact contact, Contactgroup group) {
        this.contact = contact;
        this.group = group;
    }

    /**
     * A saved link appears in its group's list, so that the group, shared by all parts, shows it.
     */
    @PostPersist
    void linked() {
        if (group != null && !group.getCtgListC().contains(this)) {
            group.getCtgListC().add(this);
        }
    }

    @PreRemove
    void unlinked() {
        if (group != null) {
            group.getCtgListC().remove(this);
        }
    }

    public Contact getContact() {
        return contact;
    }

    public Contactgroup getGroup() {
        return group;
    }
}
