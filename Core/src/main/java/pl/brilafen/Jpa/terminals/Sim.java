package pl.brilafen.Jpa.terminals;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import pl.brilafen.Jpa.ReadOnly;

/**
 * A SIM card of a GSM terminal. The Sim with id 1 stands for "send from all SIMs".
 */
@Entity
public class Sim implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Expose
    @ReadOnly
    private Integer id;
    @Expose
    private String phonenumber;

    public Integer getId() {
        return id;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    @Override
    public String toString() {
        return phonenumber;
    }
}
