/*
 * JPA entity for the window in which a task may be sent: a date range, a time-of-day range and two
 * weekend exclusion flags. getDefaultPropagation fills one from the default message preferences;
 * the other members are plain accessors.
 */
package pl.brilafen.Jpa.orders;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.prefs.Preferences;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.openide.util.NbPreferences;
import pl.brilafen.Jpa.ReadOnly;
import pl.brilafen.OrdersManagement.DefaultMessagesPanel;

/**
 * When a task may be sent: a date range, a daily time window and the weekend days left out.
 */
@Entity
public class Propagation implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Expose
    @ReadOnly
    private Integer id;
    @Temporal(TemporalType.TIMESTAMP)
    @Expose
    private Date propagationdatefrom;
    @Temporal(TemporalType.TIMESTAMP)
    @Expose
    private Date propagationdateto;
    /**
     * Only the time of day is meant in the two time fields; the default values are parsed from
     * HH:mm text, so their date part is the epoch day.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Expose
    private Date propagationtimefrom;
    @Temporal(TemporalType.TIMESTAMP)
    @Expose
    private Date propagationtimeto;
    @Expose
    private Boolean saturdayexclude;
    @Expose
    private Boolean sundayexclude;

    /**
     * A new propagation from the default message settings: from now for daysLimit days, within
     * timeFrom..timeTo, weekend days as the saturday and sunday settings allow.
     */
    public static Propagation getDefaultPropagation() {
        Preferences pref = NbPreferences.forModule(DefaultMessagesPanel.class);
        Propagation p = new Propagation();
        Calendar cal = Calendar.getInstance();
        p.propagationdatefrom = cal.getTime();
        // daysLimit, default 7, is added in calendar days and rolls over month ends. Example: made
        // at 10:00 on the 28th of a 30-day month with 7, the range ends at 10:00 on the 5th of the
        // next month.
        cal.add(Calendar.DAY_OF_MONTH, pref.getInt("daysLimit", 7));
        p.propagationdateto = cal.getTime();
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // A stored value not in HH:mm form, such as "9.30", raises ParseException, which is
        // rethrown unchecked, so callers of getDefaultPropagation and getDefaultOrdershead see an
        // IllegalArgumentException.
        try {
            p.propagationtimefrom = time.parse(pref.get("timeFrom", "00:00"));
            p.propagationtimeto = time.parse(pref.get("timeTo", "23:59"));
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex);
        }
        // The preferences say whether a weekend day is allowed and the fields say whether it is
        // left out, hence the negation. With the defaults, Saturday is allowed (saturdayexclude
        // false) and Sunday is excluded (sundayexclude true).
        p.saturdayexclude = !pref.getBoolean("saturday", true);
        p.sundayexclude = !pref.getBoolean("sunday", false);
        return p;
    }

    public Integer getId() {
        return id;
    }

    public Date getPropagationdatefrom() {
        return propagationdatefrom;
    }

    public void setPropagationdatefrom(Date propagationdatefrom) {
        this.propagationdatefrom = propagationdatefrom;
    }

    public Date getPropagationdateto() {
        return propagationdateto;
    }

    public void setPropagationdateto(Date propagationdateto) {
        this.propagationdateto = propagationdateto;
    }

    public Date getPropagationtimefrom() {
        return propagationtimefrom;
    }

    public void setPropagationtimefrom(Date propagationtimefrom) {
        this.propagationtimefrom = propagationtimefrom;
    }

    public Date getPropagationtimeto() {
        return propagationtimeto;
    }

    public void setPropagationtimeto(Date propagationtimeto) {
        this.propagationtimeto = propagationtimeto;
    }

    public Boolean isSaturdayexclude() {
        return saturdayexclude;
    }

    public void setSaturdayexclude(Boolean saturdayexclude) {
        this.saturdayexclude = saturdayexclude;
    }

    public Boolean isSundayexclude() {
        return sundayexclude;
    }

    public void setSundayexclude(Boolean sundayexclude) {
        this.sundayexclude = sundayexclude;
    }
}
