/*
 * JPA entity for one subtask of a task. It pairs the task with the contact the message goes to and
 * collects the replies to it. Its sent, error and senttime status fields have getters only here.
 */
package pl.brilafen.Jpa.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import pl.brilafen.Jpa.ReadOnly;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.interfaces.OrderRemovable;

/**
 * A subtask: the task's message to one contact.
 */
@Entity
public class Ordersdet implements Serializable, OrderRemovable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Expose
    @ReadOnly
    private Integer id;
    @ManyToOne
    private Ordershead orderid;
    /**
     * Saving the subtask also saves or merges its contact, so a contact that is not yet stored is
     * created with it.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @Expose
    @ReadOnly
    private Contact destinationid;
    /**
     * Inverse of Receiver.orderdetid with no cascade: replies are saved on their own, and adding
     * one to this list does not set its subtask.
     */
    @OneToMany(mappedBy = "orderdetid")
    @OrderBy("id")
    @Expose
    @ReadOnly
    @SerializedName("replies")
    private List<Receiver> receiversList = new ArrayList<Receiver>();
    @Expose
    @ReadOnly
    private Boolean sent = false;
    @Expose
    @ReadOnly
    private Boolean error = false;
    @Temporal(TemporalType.TIMESTAMP)
    @Expose
    @ReadOnly
    private Date senttime;

    public Ordersdet() {
    }

    public Ordersdet(Contact destinationid) {
        this.destinationid = destinationid;
    }

    public Integer getId() {
        return id;
    }

    public Ordershead getOrderid() {
        return orderid;
    }

    public void setOrderid(Ordershead orderid) {
        this.orderid = orderid;
    }

    public Contact getDestinationid() {
        return destinationid;
    }

    public void setDestinationid(Contact destinationid) {
        this.destinationid = destinationid;
    }

    public List<Receiver> getReceiversList() {
        return receiversList;
    }

    public Boolean isSent() {
        return sent;
    }

    public Boolean isError() {
        return error;
    }

    public Date getSenttime() {
        return senttime;
    }

    @Override
    public String toString() {
        // String.valueOf on a null id gives "null" for a subtask that is not yet saved.
        return String.valueOf(id);
    }
}
