/*
 * Builds an options page with one row of controls per filter slot and a section for the file
 * writer. Editing any control only tells the controller the page has changed. load fills every
 * control from the preferences of IncommingFilter's module, store writes every control back under
 * the same keys, and valid decides whether the page may be saved. The slot arrays are filled
 * during construction, so load, store and valid rely on the constructor having finished.
 */
package pl.brilafen.IncommingMessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;
import pl.brilafen.Util.options.Util;

/**
 * Options page for the filter slots that IncommingFilter reads (keyWords, destinationGroup,
 * removeFromOthers and active, each with the slot number 0 to maxItems-1 appended) and for
 * OrdersFileWriter's fileWriterEnabled and fileWriterFolder. The keys and defaults in load and store
 * must match those of IncommingFilter.loadPreferences and OrdersFileWriter.loadPreferences.
 */
public final class OptionsPanel extends AOptionsPanel {

    /**
     * IncommingFilter's module node, so these values land where the filter reads them.
     */
    private final Preferences pref = NbPreferences.forModule(IncommingFilter.class);
    /**
     * Each array holds maxItems controls, one per slot, created in initComponents.
     */
    final JCheckBox[] active = new JCheckBox[IncommingFilter.maxItems];
    final JTextField[] keyWords = new JTextField[IncommingFilter.maxItems];
    final JTextField[] destinationGroup = new JTextField[IncommingFilter.maxItems];
    final JCheckBox[] removeFromOthers = new JCheckBox[IncommingFilter.maxItems];
    /**
     * The file-writer switch (fileWriterEnabled) and its folder (fileWriterFolder).
     */
    final JCheckBox jCheckBox1 = new JCheckBox();
    final JTextField jTextField1 = new JTextField();
    private final JLabel jLabel1 = new JLabel();
    private final JLabel jLabel2 = new JLabel();
    private final JLabel jLabel3 = new JLabel();
    private final JLabel jLabel4 = new JLabel();
    private final JLabel jLabel5 = new JLabel();
    private final JPanel jPanel1 = new JPanel();
    private final JPanel jPanel2 = new JPanel();

    public OptionsPanel(AOptionsPanelController controller) {
        super(controller);
        // Fills the slot arrays; until it runs their elements are null.
        initComponents();
    }

    private void initComponents() {
        // Every edit only marks the page changed; the values are written in store().
        ActionListener changed = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                controller.changed();
            }
        };
        // Fires on every key release, including keys that change no text, so the page can be
        // marked changed without a real edit.
        KeyAdapter typed = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                controller.changed();
            }
        };

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jPanel1.border.title"))); // NOI18N
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel1.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel2.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel3.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel4.text")); // NOI18N

        // One row per slot: active, keywords, destination group, remove from other groups.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setAutoCreateGaps(true);
        jPanel1Layout.setAutoCreateContainerGaps(true);
        // The column headers are the first member of each column; the two checkbox columns are
        // centred.
        GroupLayout.ParallelGroup column1 = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel1);
        GroupLayout.ParallelGroup column2 = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2);
        GroupLayout.ParallelGroup column3 = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel3);
        GroupLayout.ParallelGroup column4 = jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel4);
        GroupLayout.SequentialGroup rows = jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(jLabel4));
        // GroupLayout needs every component in both dimensions, so each control goes into its
        // column (horizontal) and its row (vertical).
        for (int i = 0; i < IncommingFilter.maxItems; i++) {
            active[i] = new JCheckBox();
            keyWords[i] = new JTextField();
            destinationGroup[i] = new JTextField();
            removeFromOthers[i] = new JCheckBox();
            active[i].addActionListener(changed);
            keyWords[i].addKeyListener(typed);
            destinationGroup[i].addKeyListener(typed);
            removeFromOthers[i].addActionListener(changed);
            column1.addComponent(active[i]);
            // Keywords fields start 220 wide and can grow without limit; group fields start at
            // 140.
            column2.addComponent(keyWords[i], GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE);
            column3.addComponent(destinationGroup[i], GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE);
            column4.addComponent(removeFromOthers[i]);
            // Preferred size as minimum and maximum keeps each text field at one line's height.
            rows.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(active[i])
                    .addComponent(keyWords[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(destinationGroup[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(removeFromOthers[i]));
        }
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(column1).addGroup(column2).addGroup(column3).addGroup(column4));
        jPanel1Layout.setVerticalGroup(rows);

        jPanel2.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jPanel2.border.title"))); // NOI18N
        Mnemonics.setLocalizedText(jCheckBox1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jCheckBox1.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel5.text")); // NOI18N
        jCheckBox1.addActionListener(changed);
        jTextField1.addKeyListener(typed);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setAutoCreateGaps(true);
        jPanel2Layout.setAutoCreateContainerGaps(true);
        // The checkbox is on its own line, with the folder label and field beside each other below
        // it.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jCheckBox1)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jLabel5)
                    .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jCheckBox1)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The closing gap takes up extra height, so both panels keep their preferred height at the
        // top.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE));
    }

    @Override
    public void load() {
        // Same defaults as IncommingFilter and OrdersFileWriter, so an unset slot shows what applies.
        for (int i = 0; i < IncommingFilter.maxItems; i++) {
            keyWords[i].setText(pref.get("keyWords" + i, ""));
            destinationGroup[i].setText(pref.get("destinationGroup" + i, ""));
            // An unset slot shows as inactive with "remove from others" ticked.
            removeFromOthers[i].setSelected(pref.getBoolean("removeFromOthers" + i, true));
            active[i].setSelected(pref.getBoolean("active" + i, false));
        }
        jCheckBox1.setSelected(pref.getBoolean("fileWriterEnabled", false));
        jTextField1.setText(pref.get("fileWriterFolder", ""));
    }

    @Override
    public void store() {
        for (int i = 0; i < IncommingFilter.maxItems; i++) {
            // Every slot is written, including empty ones, so clearing a field stores an empty
            // string rather than keeping the old value.
            pref.put("keyWords" + i, keyWords[i].getText());
            pref.put("destinationGroup" + i, destinationGroup[i].getText());
            pref.putBoolean("removeFromOthers" + i, removeFromOthers[i].isSelected());
            pref.putBoolean("active" + i, active[i].isSelected());
        }
        pref.putBoolean("fileWriterEnabled", jCheckBox1.isSelected());
        pref.put("fileWriterFolder", jTextField1.getText());
    }

    /**
     * Fails only when the file writer is switched on and its folder is not an existing folder.
     */
    @Override
    public boolean valid() {
        // With the switch off the folder is never checked; with it on, an empty field also fails,
        // because new File("") is not a directory.
        if (jCheckBox1.isSelected() && !new File(jTextField1.getText()).isDirectory()) {
            // The hint is shown only while the field is on screen; otherwise any old one is
            // hidden, but the page still fails.
            if (jTextField1.isShowing()) {
                Util.showToolTip(Bundle.BUNDLE.getString("noFolder"), jTextField1);
            } else {
                Util.hideToolTip(jTextField1);
            }
            return false;
        }
        // Clears a hint left from an earlier failing check.
        Util.hideToolTip(jTextField1);
        return true;
    }
}
