/*
 * JPA entity for a received reply: its text, entry time, the contact it came from, the SIM that
 * got it, a read flag and the subtask it answers.
 */
package pl.brilafen.Jpa.orders;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import pl.brilafen.Jpa.ReadOnly;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.interfaces.OrderRemovable;
import pl.brilafen.Jpa.terminals.Sim;

/**
 * A reply: a received message, from a contact to one of the SIMs, linked to the subtask it answers.
 */
@Entity
public class Receiver implements Serializable, OrderRemovable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Expose
    @ReadOnly
    private Integer id;
    /**
     * Up to 2000 characters, the same limit as a task's content.
     */
    @Column(length = 2000)
    @Expose
    private String content;
    @Temporal(TemporalType.TIMESTAMP)
    @Expose
    @ReadOnly
    private Date entrydate;
    /**
     * Owning side of Ordersdet.receiversList, and the field that
     * OrdersDBManagement.findReceiversByOdId queries. setOrderdetid sets only this side and leaves
     * the subtask's loaded list as it is. Not exposed to Gson.
     */
    @ManyToOne
    private Ordersdet orderdetid;
    /**
     * Saving a reply also saves or merges the sending contact, so a contact that is not yet stored
     * is created with the reply.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @Expose
    @ReadOnly
    private Contact sourceid;
    @ManyToOne
    @Expose
    @ReadOnly
    private Sim simid;
    /**
     * New replies start unread.
     */
    @Expose
    private Boolean readed = false;

    public Integer getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getEntrydate() {
        return entrydate;
    }

    public void setEntrydate(Date entrydate) {
        this.entrydate = entrydate;
    }

    public Ordersdet getOrderdetid() {
        return orderdetid;
    }

    public void setOrderdetid(Ordersdet orderdetid) {
        this.orderdetid = orderdetid;
    }

    public Contact getSourceid() {
        return sourceid;
    }

    public void setSourceid(Contact sourceid) {
        this.sourceid = sourceid;
    }

    public Sim getSimid() {
        return simid;
    }

    public void setSimid(Sim simid) {
        this.simid = simid;
    }

    public Boolean isReaded() {
        return readed;
    }

    public void setReaded(Boolean readed) {
        this.readed = readed;
    }

    @Override
    public String toString() {
        // Gives "null" until the reply is saved.
        return String.valueOf(id);
    }
}
