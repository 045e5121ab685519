/*
 * JPA entity for a task: one message text, its priority and origin codes, the sender SIM, the
 * propagation window and its subtasks, plus message flags and read-only status counters.
 * getDefaultOrdershead builds an unsaved task from the default message preferences, with a new
 * Propagation made from the same preferences. Subtasks hang off ordersdetList, and saving or
 * removing the task carries them along.
 */
package pl.brilafen.Jpa.orders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.openide.util.NbPreferences;
import pl.brilafen.Jpa.ReadOnly;
import pl.brilafen.Jpa.interfaces.OrderRemovable;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.OrdersManagement.DefaultMessagesPanel;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;

/**
 * A task: one message text sent to each of its subtasks' contacts.
 * fromfile: 1 file import, 2 HTTP, 3 autoresponder. priority: 1 high, 2 normal, 3 low.
 */
@Entity
public class Ordershead implements Serializable, OrderRemovable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Expose
    @ReadOnly
    private Integer id;
    /**
     * Required, and limited to 2000 characters in its column.
     */
    @Basic(optional = false)
    @Column(length = 2000)
    @Expose
    private String content;
    @Temporal(TemporalType.TIMESTAMP)
    @Expose
    @ReadOnly
    private Date entrydate;
    @Expose
    private Short priority;
    @Expose
    @ReadOnly
    private Short fromfile;
    @ManyToOne
    @Expose
    @SerializedName("sender")
    private Sim sourceId;
    /**
     * Cascade PERSIST and MERGE let a task be saved with a new, unsaved propagation, such as the
     * one getDefaultOrdershead makes; REFRESH reloads the propagation together with the task.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
    @Expose
    private Propagation propagationid;
    /**
     * Inverse of Ordersdet.orderid: a subtask added here must also get setOrderid(this), or its
     * task column stays empty. Cascade ALL saves and removes subtasks with the task, and
     * orphanRemoval deletes a subtask taken out of the list once the task is saved.
     */
    @OneToMany(mappedBy = "orderid", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    @Expose
    @SerializedName("subtasks")
    private List<Ordersdet> ordersdetList = new ArrayList<Ordersdet>();
    /**
     * No default here: a task made with the plain constructor has a null active, which matches
     * none of the state filters in OrdersDBManagement.getOrdersheadFromDB.
     */
    @Expose
    @ReadOnly
    private Boolean active;
    @Expose
    @ReadOnly
    private Boolean finished = false;
    @Expose
    private Boolean reportable;
    @Expose
    private Boolean pdu;
    @Expose
    private Boolean flash;
    @Expose
    private Boolean receivable;
    private Boolean blockedEdit = false;
    /**
     * The counters start at 0, and only count has a setter here.
     */
    @Expose
    @ReadOnly
    private Integer count = 0;
    @Expose
    @ReadOnly
    private Integer countsended = 0;
    @Expose
    @ReadOnly
    private Integer counterrors = 0;

    /**
     * A new active task of normal priority, sent from all SIMs, with the default propagation and
     * the default message settings.
     */
    public static Ordershead getDefaultOrdershead() {
        // Each preference is read at this call, so later changes to the defaults do not affect a
        // task already made.
        Preferences pref = NbPreferences.forModule(DefaultMessagesPanel.class);
        Ordershead oh = new Ordershead();
        oh.content = "";
        oh.entrydate = new Date();
        // Priority 2 and origin 2 are the normal priority and the HTTP origin in the class's code
        // lists.
        oh.priority = 2;
        oh.fromfile = 2;
        // Looked up each time a default task is made.
        oh.sourceId = TerminalsDBManagement.getInstance().findSimById(1);
        // Each default task gets its own new Propagation, which is saved with the task through the
        // cascade.
        oh.propagationid = Propagation.getDefaultPropagation();
        oh.active = true;
        // Keys and defaults: deliveryReport true, nationalSigns false, flash false, matchRecievers
        // true. With no stored preferences the task asks for a delivery report and reply matching,
        // and uses neither national signs nor flash.
        oh.reportable = pref.getBoolean("deliveryReport", true);
        oh.pdu = pref.getBoolean("nationalSigns", false);
        oh.flash = pref.getBoolean("flash", false);
        oh.receivable = pref.getBoolean("matchRecievers", true);
        return oh;
    }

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

    public Short getPriority() {
        return priority;
    }

    public void setPriority(Short priority) {
        this.priority = priority;
    }

    public Short getFromfile() {
        return fromfile;
    }

    public void setFromfile(Short fromfile) {
        this.fromfile = fromfile;
    }

    public Sim getSourceId() {
        return sourceId;
    }

    public void setSourceId(Sim sourceId) {
        this.sourceId = sourceId;
    }

    public Propagation getPropagationid() {
        return propagationid;
    }

    public void setPropagationid(Propagation propagationid) {
        this.propagationid = propagationid;
    }

    public List<Ordersdet> getOrdersdetList() {
        return ordersdetList;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean isFinished() {
        return finished;
    }

    public Boolean isReportable() {
        return reportable;
    }

    public void setReportable(Boolean reportable) {
        this.reportable = reportable;
    }

    public Boolean isPdu() {
        return pdu;
    }

    public void setPdu(Boolean pdu) {
        this.pdu = pdu;
    }

    public Boolean isFlash() {
        return flash;
    }

    public void setFlash(Boolean flash) {
        this.flash = flash;
    }

    public Boolean isReceivable() {
        return receivable;
    }

    public void setReceivable(Boolean receivable) {
        this.receivable = receivable;
    }

    public void setBlockedEdit(Boolean blockedEdit) {
        this.blockedEdit = blockedEdit;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getCountsended() {
        return countsended;
    }

    public Integer getCounterrors() {
        return counterrors;
    }

    @Override
    public String toString() {
        // Gives "null" for a task that is not yet saved.
        return String.valueOf(id);
    }
}
