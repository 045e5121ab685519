/*
 * Options page for the autoresponder. It shows an on/off checkbox, a reply text area and a pattern
 * field, and moves their values to and from the preference node that Autoresponder reads. load
 * fills the widgets from preferences and store writes them back, while each edit reports
 * controller.changed. valid combines two checks: the reply text must be non-empty when the feature
 * is enabled, and the pattern must compile. Each check shows or hides a tooltip on the widget
 * concerned.
 */
package pl.brilafen.Autoresponder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

import pl.brilafen.Util.options.AOptionsPanel;
import pl.brilafen.Util.options.AOptionsPanelController;
import pl.brilafen.Util.options.Util;

public final class OptionsPanel extends AOptionsPanel {

    /**
     * Same preference node as Autoresponder, so storing here fires its change listener and reloads
     * its fields; key names and defaults must stay in step with that class.
     */
    private final Preferences pref = NbPreferences.forModule(Autoresponder.class);
    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private JTextField jTextField1;

    public OptionsPanel(AOptionsPanelController controller) {
        super(controller);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jCheckBox1 = new JCheckBox();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jTextField1 = new JTextField();
        jLabel4 = new JLabel();

        // Border title and label texts come from the panel's NbBundle keys, with mnemonics parsed
        // by Mnemonics.setLocalizedText.
        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jPanel1.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBox1, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jCheckBox1.text")); // NOI18N
        // Toggling the checkbox re-checks the reply text, since enabling the feature with an empty
        // text is invalid.
        jCheckBox1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });

        jTextArea1.setColumns(20);
        jTextArea1.setRows(3);
        // Both key callbacks only mark the panel changed; the text area's emptiness is re-checked
        // only when the checkbox toggles or valid runs.
        jTextArea1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextArea1KeyReleased(evt);
            }

            @Override
            public void keyTyped(KeyEvent evt) {
                jTextArea1KeyTyped(evt);
            }
        });
        jScrollPane1.setViewportView(jTextArea1);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel3.text")); // NOI18N

        jTextField1.setText(NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jTextField1.text")); // NOI18N
        // Each key release marks a change and recompiles the pattern, so the error tooltip follows
        // typing.
        jTextField1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextField1KeyReleased(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(OptionsPanel.class, "OptionsPanel.jLabel4.text")); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Labels sit in one column and inputs in the next, after a 23-pixel left gap; the field is
        // fixed at 157 pixels wide and the scroll pane at 261.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4))
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 261, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jLabel1)
                    .addComponent(jCheckBox1))
                .addContainerGap(74, Short.MAX_VALUE))
        );
        // From top to bottom: heading label, checkbox, the reply row with a 54-pixel-high scroll
        // pane, then the pattern row aligned on its baseline.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBox1)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 11, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addGap(20, 20, 20))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The titled panel keeps its preferred height, and a gap with zero minimum size absorbs
        // any extra vertical space.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }

    private void jCheckBox1ActionPerformed(ActionEvent evt) {
        controller.changed();
        validAutoresponderText(true);
    }

    private void jTextArea1KeyTyped(KeyEvent evt) {
        controller.changed();
    }

    private void jTextField1KeyReleased(KeyEvent evt) {
        controller.changed();
        validRegularExp(true);
    }

    private void jTextArea1KeyReleased(KeyEvent evt) {
        controller.changed();
    }

    @Override
    public void load() {
        // Uses the same defaults as Autoresponder.loadPreferences: disabled, empty text, and the
        // bundle's pattern.
        jCheckBox1.setSelected(pref.getBoolean("autoresponderEnabled", false));
        jTextArea1.setText(pref.get("autoresponderText", ""));
        jTextField1.setText(pref.get("regularExp", Bundle.BUNDLE.getString("regularExp")));
    }

    @Override
    public void store() {
        // Each put fires a change event on the shared node, so Autoresponder may reload its
        // settings once per key written.
        pref.putBoolean("autoresponderEnabled", jCheckBox1.isSelected());
        pref.put("autoresponderText", jTextArea1.getText());
        pref.put("regularExp", jTextField1.getText());
    }

    /**
     * Returns false only when the checkbox is on and the text is empty. For example, checked with
     * "" gives false and a tooltip on the checkbox, while unchecked gives true whatever the text.
     */
    public boolean validAutoresponderText(boolean message) {
        if (jCheckBox1.isSelected() && jTextArea1.getText().equals("")) {
            String msg = Bundle.BUNDLE.getString("noAutoresponderText");
            // The tooltip is shown only while the checkbox is on screen; otherwise it is hidden,
            // yet the result is still false.
            if (jCheckBox1.isShowing()) {
                Util.showToolTip(msg, jCheckBox1);
            } else {
                Util.hideToolTip(jCheckBox1);
            }
            return false;
        } else {
            Util.hideToolTip(jCheckBox1);
            return true;
        }
    }

    /**
     * Valid when the field's text compiles as a Java regular expression. For example, an unclosed
     * bracket such as [0-9 fails and puts the tooltip on the field, while an empty string compiles
     * and passes.
     */
    public boolean validRegularExp(boolean message) {
        try {
            // Pattern.compile rzuca wyjątek dla niepoprawnego wyrażenia
            Pattern p = Pattern.compile(jTextField1.getText());
            p.matcher("123456789");
        } catch (Exception e) {
            String msg = Bundle.BUNDLE.getString("incorrectRegularExp");
            if (jTextField1.isShowing()) {
                Util.showToolTip(msg, jTextField1);
            } else {
                Util.hideToolTip(jTextField1);
            }
            return false;
        }
        // Reached only after a successful compile, clearing any tooltip left by an earlier
        // failure.
        Util.hideToolTip(jTextField1);
        return true;
    }

    @Override
    public boolean valid() {
        // Short-circuits: while validAutoresponderText fails, validRegularExp is not run, so the
        // regex tooltip is not refreshed by this call.
        return validAutoresponderText(false) && validRegularExp(false);
    }
}
