/*
 * Edits the HTTP server settings kept in this module's preferences: whether the server runs, SSL,
 * both ports, the user name and a new password. load fills the fields, and the listeners report
 * each edit to the controller and recheck the fields. valid reports whether ports and user are
 * acceptable. store writes the preferences and then reconfigures the shared Installer.server in
 * place.
 */
package pl.brilafen.HTTPApi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.ssl.SslSocketConnector;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import pl.brilafen.Util.SHA1Util;
import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;
import pl.brilafen.Util.options.Util;

/**
 * Options page of the HTTP server; the keys are the ones Installer and old.Login read. The password
 * is stored only as its SHA1 hash; an empty password field keeps the stored hash.
 */
public final class OptionsPanel extends AOptionsPanel {

    /**
     * Module preferences node, read by load and written by store under the same keys.
     */
    private final Preferences pref = NbPreferences.forModule(OptionsPanel.class);
    /**
     * jCheckBox1 holds runOnStart and jCheckBox2 holds useSSL, as load and store map them.
     */
    private JCheckBox jCheckBox1;
    private JCheckBox jCheckBox2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    /**
     * Emptied by both load and store, so it only ever shows what was typed since.
     */
    private JPasswordField jPasswordField1;
    /**
     * jTextField1 and jTextField2 hold the HTTP and HTTPS ports, and jTextField3 holds the user
     * name.
     */
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JTextField jTextField3;

    /**
     * Widgets are built here, before the first load. The controller stored by super is the one the
     * listeners report to.
     */
    public OptionsPanel(AOptionsPanelController controller) {
        super(controller);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        jCheckBox1 = new JCheckBox();
        jCheckBox2 = new JCheckBox();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jTextField2 = new JTextField();
        jLabel3 = new JLabel();
        jTextField3 = new JTextField();
        jLabel4 = new JLabel();
        jPasswordField1 = new JPasswordField();
        jLabel5 = new JLabel();

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jPanel1.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBox1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jCheckBox1.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBox2, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jCheckBox2.text")); // NOI18N
        // A click only marks the page changed; checkbox values need no checking.
        ActionListener checkBoxListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                controller.changed();
            }
        };
        jCheckBox1.addActionListener(checkBoxListener);
        jCheckBox2.addActionListener(checkBoxListener);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel1.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel2.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel3.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel4.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel5.text")); // NOI18N

        // Every key marks the page changed; the ports and the user are checked at once, so their
        // tooltips follow the typing.
        KeyAdapter keyListener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                controller.changed();
                validPorts(true);
                validUser(true);
            }
        };
        // The password field shares this listener, so typing a password also rechecks the ports
        // and the user.
        jTextField1.addKeyListener(keyListener);
        jTextField2.addKeyListener(keyListener);
        jTextField3.addKeyListener(keyListener);
        jPasswordField1.addKeyListener(keyListener);

        // Labels sit in one column and fields in the next. Port fields are 80 pixels wide, the
        // user and password fields 157, and jLabel5 sits right of the password.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBox1)
                    .addComponent(jCheckBox2)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jPasswordField1, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel5)))))
                .addContainerGap(74, Short.MAX_VALUE))
        );
        // Checkboxes come first, then an 18-pixel gap before the port rows and another before the
        // user rows. Each label is aligned on its field's baseline.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBox1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBox2)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jPasswordField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addGap(20, 20, 20))
        );

        // The page holds only the inner panel, stretched across the width and kept at its
        // preferred height at the top.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }

    /**
     * Missing keys fall back to defaults, so a fresh setup shows ports 80 and 443 and user admin.
     */
    @Override
    public void load() {
        // Same defaults as Installer and old.Login.
        jCheckBox1.setSelected(pref.getBoolean("runOnStart", false));
        jCheckBox2.setSelected(pref.getBoolean("useSSL", false));
        jTextField1.setText(pref.getInt("httpPort", 80) + "");
        jTextField2.setText(pref.getInt("httpsPort", 443) + "");
        jTextField3.setText(pref.get("httpUser", "admin"));
        // Clears anything typed earlier that was not stored.
        jPasswordField1.setText("");
    }

    /**
     * Both ports are parsed before any preference is written. A port that is not a number throws
     * NumberFormatException before anything is stored.
     */
    @Override
    public void store() {
        boolean runOnStart = jCheckBox1.isSelected();
        boolean useSSL = jCheckBox2.isSelected();
        int httpPort = Integer.parseInt(jTextField1.getText().trim());
        int httpsPort = Integer.parseInt(jTextField2.getText().trim());
        pref.putBoolean("runOnStart", runOnStart);
        pref.putBoolean("useSSL", useSSL);
        pref.putInt("httpPort", httpPort);
        pref.putInt("httpsPort", httpsPort);
        pref.put("httpUser", jTextField3.getText());
        String password = new String(jPasswordField1.getPassword());
        if (!password.equals("")) {
            pref.put("httpPassword", SHA1Util.getSha1(password));
        }
        // Cleared after storing, so the typed password does not stay in the field.
        jPasswordField1.setText("");

        // The running server takes the new settings at once: a new port or SSL choice rebuilds it
        // (stopped first, as setPort requires), and runOnStart starts or stops it.
        int port = useSSL ? httpsPort : httpPort;
        // With no server yet, one is built on the chosen port and mode. For example, useSSL on
        // with ports 80 and 443 gives port 443 with SSL.
        if (Installer.server == null) {
            Installer.server = new HTTPServer(port, useSSL);
        } else {
            // Only the first connector is compared. No connector, another port, or a switch
            // between SSL and plain means a rebuild; otherwise the server is left as it is. For
            // example, running plain on 80 and then enabling SSL with httpsPort 443 rebuilds it.
            Connector[] connectors = Installer.server.getServer().getConnectors();
            if (connectors == null || connectors.length == 0 || connectors[0].getPort() != port
                    || (connectors[0] instanceof SslSocketConnector) != useSSL) {
                Installer.server.stopServer();
                Installer.server.setPort(port, useSSL);
            }
        }
        // Runs on every store, whether or not the server is already in that state.
        if (runOnStart) {
            Installer.server.startServer();
        } else {
            Installer.server.stopServer();
        }
    }

    /**
     * Both ports must be numbers from 1 to 65535.
     */
    public boolean validPorts(boolean message) {
        // Both fields are always checked, even after one fails, so each gets its own mark. For
        // example, "8080" passes and loses any red border, while "0", "70000" or "abc" get the
        // incorrectPort tooltip.
        boolean ok = true;
        for (JTextField field : new JTextField[]{jTextField1, jTextField2}) {
            try {
                int port = Integer.parseInt(field.getText().trim());
                if (port < 1 || port > 65535) {
                    // Out-of-range numbers go through the same catch as text that does not parse,
                    // so both cases show one message.
                    throw new NumberFormatException();
                }
                Util.hideToolTip(field);
            } catch (NumberFormatException e) {
                Util.showToolTip(Bundle.BUNDLE.getString("incorrectPort"), field);
                ok = false;
            }
        }
        return ok;
    }

    /**
     * The user name must not be empty.
     */
    public boolean validUser(boolean message) {
        // A name of only spaces counts as empty.
        if (jTextField3.getText().trim().equals("")) {
            Util.showToolTip(Bundle.BUNDLE.getString("emptyUser"), jTextField3);
            return false;
        }
        Util.hideToolTip(jTextField3);
        return true;
    }

    @Override
    public boolean valid() {
        // The non-short-circuit & runs both checks, so the ports and the user are all marked at
        // once, not only the first failure.
        return validPorts(false) & validUser(false);
    }
}
