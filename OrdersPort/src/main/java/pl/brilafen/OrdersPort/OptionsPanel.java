/*
 * Lets the user choose and save settings for reading orders: a main directory, a directory for
 * read files, an error directory, a switch that enables the reader and a contact-override switch.
 * load() fills the controls from module preferences and, on first use, offers to create and save a
 * default directory layout; store() writes the values back. The path fields are read-only, so
 * directories change only through openFileChooser, which reports each accepted change to the
 * controller. After each pick, and again in valid(), the paths are compared in pairs, and a
 * tooltip marks any clash.
 */
package pl.brilafen.OrdersPort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;
import pl.brilafen.Util.options.Util;

final class OptionsPanel extends AOptionsPanel {

    /**
     * Default main directory that load() offers when none is stored; the read and error
     * directories become its "readed" and "errors" subdirectories.
     */
    private final String defaultPath = "C:\\SMSFall" + File.separator + "msg" + File.separator + "outgoing";
    /**
     * Preference node that NbPreferences gives the module containing OrdersReader; load() and
     * store() read and write all five keys in this node.
     */
    private final Preferences pref;

    public OptionsPanel(AOptionsPanelController controller) {
        super(controller);
        // Assigned before initComponents so it is ready by the time the options system calls
        // load() or store().
        pref = NbPreferences.forModule(OrdersReader.class);
        initComponents();
    }

    /**
     * Builds two titled panels. The first holds the enable check box and three rows of label,
     * read-only path field and browse button. The second holds only the contact-override check
     * box. Each listener forwards to its jXxxActionPerformed handler below.
     */
    private void initComponents() {

        jFileChooser1 = new JFileChooser();
        jPanel1 = new JPanel();
        jButton2 = new JButton();
        jTextField3 = new JTextField();
        jTextField2 = new JTextField();
        jTextField1 = new JTextField();
        jButton3 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jButton1 = new JButton();
        jCheckBox2 = new JCheckBox();
        jPanel2 = new JPanel();
        jCheckBox1 = new JCheckBox();

        // Titles and texts come from the package bundle through NbBundle, so the keys must exist
        // there or the lookup throws.
        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jPanel1.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(jButton2, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jButton2.text")); // NOI18N
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // The path fields are not editable, so their text changes only through openFileChooser or
        // load(); the bundle text set here is always replaced at the end of load().
        jTextField3.setEditable(false);
        jTextField3.setText(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jTextField3.text")); // NOI18N

        jTextField2.setEditable(false);
        jTextField2.setText(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jTextField2.text")); // NOI18N

        jTextField1.setEditable(false);
        jTextField1.setText(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jTextField1.text")); // NOI18N

        Mnemonics.setLocalizedText(jButton3, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jButton3.text")); // NOI18N
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel1.text")); // NOI18N

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel2.text")); // NOI18N

        jLabel3.setHorizontalAlignment(SwingConstants.TRAILING);
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel3.text")); // NOI18N

        Mnemonics.setLocalizedText(jButton1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jButton1.text")); // NOI18N
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jCheckBox2, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jCheckBox2.text")); // NOI18N
        jCheckBox2.setActionCommand(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jCheckBox2.actionCommand")); // NOI18N
        jCheckBox2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBox2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally the panel has a column of labels, a column of path fields that grows with
        // the panel, and a column of buttons; the enable check box sits on its own row, indented
        // 18 pixels.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)
                    .addComponent(jTextField1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jTextField3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jButton2)
                        .addComponent(jButton3))
                    .addComponent(jButton1))
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(jCheckBox2, GroupLayout.PREFERRED_SIZE, 398, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(142, Short.MAX_VALUE))
        );
        // Vertically the enable check box comes first, then the main, read and error rows, each
        // aligned on the text baseline.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(15, Short.MAX_VALUE)
                .addComponent(jCheckBox2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)    
                    .addComponent(jLabel1)
                    .addComponent(jButton1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)    
                    .addComponent(jLabel2)
                    .addComponent(jButton2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)    
                    .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)    
                    .addComponent(jLabel3)))
        );

        // The second panel shows only the contact-override check box, indented 18 pixels like the
        // enable check box above.
        jPanel2.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jPanel2.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(jCheckBox1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jCheckBox1.text")); // NOI18N
        jCheckBox1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(jCheckBox1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBox1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Stacks the two panels from top to bottom, stretches each to full width and keeps each at
        // its preferred height.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Shows a chooser limited to directories. When the user approves a directory, its absolute
     * path goes into the given field and controller.changed() marks the options as modified. On
     * cancel, or if the selection is not an existing directory, the field keeps its text and no
     * change is reported.
     */
    private void openFileChooser(JTextField jTextField) {

        jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File file = new File(jTextField.getText());
        File selectedFile = null;

        // Browsing starts from the current path only if that path exists; otherwise the chooser
        // stays in its previous or default folder.
        if (file.exists()) {
            jFileChooser1.setCurrentDirectory(file);
        }

        // The approve button text comes from the "set" bundle key; the call blocks until the
        // dialog closes.
        int returnValue = jFileChooser1.showDialog(this, Bundle.BUNDLE.getString("set"));

        if (returnValue == JFileChooser.APPROVE_OPTION) {
            selectedFile = jFileChooser1.getSelectedFile();
        } else {
            return;
        }

        // A name typed into the chooser that does not exist is not a directory, so it is ignored
        // here.
        if (selectedFile.isDirectory()) {
            jTextField.setText(selectedFile.getAbsolutePath());
            controller.changed();
        }
    }

    /**
     * Controls by role, as paired in the layout rows: jTextField1, jButton1 and jLabel1 hold the
     * main directory; jTextField2, jButton2 and jLabel2 the read directory; jTextField3, jButton3
     * and jLabel3 the error directory. jCheckBox2 is the enableReader switch and jCheckBox1 the
     * overrideContact switch.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JCheckBox jCheckBox2;
    private javax.swing.JFileChooser jFileChooser1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3;

    /**
     * Picks the read directory, then checks it against the main one. The check runs even after a
     * cancelled dialog, so the tooltip is refreshed for the current text.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        openFileChooser(jTextField2);
        validMainAndReadedDirs(true);
    }

    /**
     * Picks the error directory and checks it only against the read one; a main-versus-error clash
     * shows up only through valid().
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        openFileChooser(jTextField3);
        validReadedAndErrorDirs(true);
    }

    /**
     * Picks the main directory and checks it against the read one; the error directory is not
     * compared here.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        openFileChooser(jTextField1);
        validMainAndReadedDirs(true);
    }

    /**
     * Toggling either check box only flags a change; the new state reaches preferences through
     * store().
     */
    private void jCheckBox2ActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    private void jCheckBox1ActionPerformed(ActionEvent evt) {
        controller.changed();
    }

    @Override
    public void load() {

        // The reader switch is off when no value has been stored.
        jCheckBox2.setSelected(pref.getBoolean("enableReader", false));
        // Contact override is on unless it has been switched off; loaded before the defaults below
        // are stored with it.
        jCheckBox1.setSelected(pref.getBoolean("overrideContact", true));

        // An empty stored main directory triggers the first-use prompt below.
        String sourceDir = pref.get("OrdersReaderMainDir", "");

        // Domyślne katalogi, gdy katalog główny nie jest ustawiony
        if (sourceDir.equals("")) {
            // Zapytaj użytkownika, czy chce użyć domyślnych katalogów
            DialogDescriptor desc = new DialogDescriptor(Bundle.BUNDLE.getString("MESSAGE1")
                    + "\r\n" + Bundle.BUNDLE.getString("MESSAGE2"), Bundle.BUNDLE.getString("MESSAGE3"));

            // On OK, mkdirs creates the read and error directories together with defaultPath
            // itself. The fields get the stored values or these defaults, and the reader is
            // switched on. If the user declines, nothing is created or saved, and the prompt
            // returns on the next load().
            if (DialogDisplayer.getDefault().notify(desc) == DialogDescriptor.OK_OPTION) {
                new File(defaultPath + File.separator + "readed").mkdirs();
                new File(defaultPath + File.separator + "errors").mkdirs();

                jTextField1.setText(pref.get("OrdersReaderMainDir", defaultPath));
                jTextField2.setText(pref.get("OrdersReaderReadedDir", defaultPath + File.separator + "readed"));
                jTextField3.setText(pref.get("OrdersReaderErrorDir", defaultPath + File.separator + "errors"));
                jCheckBox2.setSelected(true);

                // Saves the defaults just placed in the fields, together with both check boxes, so
                // the reads below pick them up.
                store();
            }

        }

        // The three paths are always reread from preferences. After an accepted prompt the fields
        // show what store() just saved; otherwise they show whatever was stored before.
        jTextField1.setText(pref.get("OrdersReaderMainDir", ""));
        jTextField2.setText(pref.get("OrdersReaderReadedDir", ""));
        jTextField3.setText(pref.get("OrdersReaderErrorDir", ""));
    }

    @Override
    public void store() {
        // Writes exactly the five keys that load() reads; each path is saved as the text shown in
        // its field.
        pref.putBoolean("enableReader", jCheckBox2.isSelected());
        pref.put("OrdersReaderMainDir", jTextField1.getText());
        pref.put("OrdersReaderReadedDir", jTextField2.getText());
        pref.put("OrdersReaderErrorDir", jTextField3.getText());
        pref.putBoolean("overrideContact", jCheckBox1.isSelected());
    }

    // Czy pole ma poprawne dane
    public boolean validMainAndReadedDirs(boolean message) {
        // Paths are compared as exact strings, so "D:\orders" against "D:\ORDERS" or "D:\orders\"
        // counts as different and passes. On a clash the tooltip is attached to the read field
        // while that field is on screen, and hidden otherwise.
        if (jTextField1.getText().equals(jTextField2.getText())) {

            String msg = Bundle.BUNDLE.getString("MESSAGE4");

            if (jTextField2.isShowing()) {
                Util.showToolTip(msg, jTextField2);
            } else {
                Util.hideToolTip(jTextField2);
            }
            return false;
        }

        // Clears the tooltip on the read field, which validReadedAndErrorDirs also uses, so a pass
        // here also removes a message that check may have shown.
        Util.hideToolTip(jTextField2);
        return true;
    }

    public boolean validMainAndErrorDirs(boolean message) {
        // The same exact-string test for main against error, with the tooltip placed on the error
        // field.
        if (jTextField1.getText().equals(jTextField3.getText())) {

            String msg = Bundle.BUNDLE.getString("MESSAGE5");

            if (jTextField3.isShowing()) {
                Util.showToolTip(msg, jTextField3);
            } else {
                Util.hideToolTip(jTextField3);
            }
            return false;
        }

        Util.hideToolTip(jTextField3);
        return true;
    }

    public boolean validReadedAndErrorDirs(boolean message) {
        // Compares read against error and reports on the read field, not the error field.
        if (jTextField2.getText().equals(jTextField3.getText())) {

            String msg = Bundle.BUNDLE.getString("MESSAGE6");

            if (jTextField2.isShowing()) {
                Util.showToolTip(msg, jTextField2);
            } else {
                Util.hideToolTip(jTextField2);
            }
            return false;
        }

        Util.hideToolTip(jTextField2);
        return true;
    }

    @Override
    public boolean valid() {
        // Stops at the first clash, so only that check's tooltip is updated. For example, if main
        // equals read, this returns false without touching the error field's tooltip.
        return validMainAndReadedDirs(false) && validMainAndErrorDirs(false) && validReadedAndErrorDirs(false);
    }
}
