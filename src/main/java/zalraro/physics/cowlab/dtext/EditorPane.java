/*
 * Builds a rich-text editor that switches between a formatted HTML view and a raw source view
 * stacked in a CardLayout, under a toolbar whose sections are chosen by boolean flags. An inner
 * Mediator links the toolbar to the HTML view: style and alignment buttons take their actions from
 * the HTMLPane, and attribute and edit events from that pane refresh the toggle states. Every edit
 * to the HTML pane's document goes into a shared UndoManager behind the undo and redo buttons. The
 * HTML toggle copies text from the visible view into the other when switching, and getText and
 * setText go through whichever view is showing.
 */
package zalraro.physics.cowlab.dtext;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.ToolBarBuilder;

/** EditorPane
 *  A generic Document Editor Pane based on Swing
 *
 */
public class EditorPane extends JPanel {

    //display Html
    private HTMLPane htmlPane;

    //the toggles
    private JToggleButton boldButton, italicButton, underlineButton,
              htmlButton, rightButton, leftButton, centerButton;

    // the undo stuff
    private JButton undoButton, redoButton;

    //options to show various buttons
    private boolean style = true, justify = true, html = true,
                    grab = true, undo = true;

    //the mediator
    private Mediator mediator;

    /**
     * Created by buildToolBar with no listener of its own; callers reach it through
     * getGrabTextButton to attach their action.
     */
    private JButton grabTextButton;

    //the code area
    private JTextPane codePane;

    //the card layout
    private CardLayout editors;

    //the panel of editors
    private JPanel editorsPanel;

    //undo manager
    private UndoManager undoManager;

    /**
     * Keeps the field defaults, so every toolbar section is built.
     */
    public EditorPane() {

        init();

    }

    /**
     * @param style
     * @param justify
     * @param html
     * @param grab
     */
    public EditorPane(boolean style, boolean justify, boolean html, boolean grab) {

        // The flags must be set before init, because buildToolBar reads them to decide which
        // buttons to register and add.
        this.style = style;
        this.justify = justify;
        this.html = html;
        this.grab = grab;
        init();

    }

    protected void init() {

        // the undo manager
        undoManager = new UndoManager();

        // the mediator priorto any components
        mediator = new Mediator();

        //create the code view
        codePane = new JTextPane();
        codePane.setBackground(this.getBackground());

        JScrollPane scroll = new JScrollPane(codePane);

        //create the html editor pane
        htmlPane = new HTMLPane();
        htmlPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        //editors layout
        editors = new CardLayout();

        //the editors panel and default size
        editorsPanel = new JPanel(editors);
        editorsPanel.setPreferredSize(new Dimension(300, 200));

        //add the panes
        editorsPanel.add("html", htmlPane);
        // The card names html and code are the keys handleHTMLButtonChange passes to
        // CardLayout.show; renaming one here breaks the view switch.
        editorsPanel.add("code", scroll);

        //show the html view
        editors.show(editorsPanel, "html");

        setLayout(new BorderLayout());

        add("Center", editorsPanel);

        // The toolbar is built after htmlPane exists because the mediator's register methods take
        // their actions from htmlPane.
        add("North", buildToolBar());

        // Registered last because the listeners it adds call handleHTMLPaneChange, which reads the
        // toggle buttons that buildToolBar has just created.
        mediator.registerHTMLPane(htmlPane);

    }

    /**
     * @return the text of the current editor
     */
    public String getText() {

        // With the toggle selected the source view is showing and holds the newest text; the
        // hidden view is only refreshed when the toggle changes.
        if(htmlButton.isSelected()) {
            return codePane.getText();
        }
        else {
            return htmlPane.getText();
        }

    }

    /**
     * Sets the text of the current editor.
     *
     * @param html
     */
    public void setText(String html) {

        // Writes only to the visible view; the hidden one receives the text when the toggle next
        // copies across.
        if(htmlButton.isSelected()) {
            codePane.setText(html);
        }
        else {
            htmlPane.setText(html);
        }

    }

    /**
     * @return the grab button so actions can be applied to it
     */
    public JButton getGrabTextButton() {

        return grabTextButton;

    }

    /**
     * @return the underlying html pane
     */
    public HTMLPane getHTMLPane() {

        return htmlPane;

    }

    private Icon getIcon(String icon) {

        // An argument of bold.png loads resources/bold.png.
        return ApplicationUtilities.getImageIcon("resources/"+icon);

    }

    private JComponent buildToolBar() {

        // Every button is created even when its section is turned off, so the mediator and getText
        // can read them without null checks.
        boldButton = new JToggleButton();
        italicButton = new JToggleButton();
        underlineButton = new JToggleButton();
        htmlButton = new JToggleButton();
        grabTextButton = new JButton();
        rightButton = new JToggleButton();
        leftButton = new JToggleButton();
        centerButton = new JToggleButton();
        undoButton = new JButton();
        redoButton = new JButton();

        ToolBarBuilder builder = new ToolBarBuilder();

        if(style) {
            mediator.registerBoldButton(boldButton);
            mediator.registerItalicButton(italicButton);
            mediator.registerUnderlineButton(underlineButton);
            boldButton.setText(null);
            italicButton.setText(null);
            underlineButton.setText(null);
            boldButton.setIcon(getIcon("bold.png"));
            italicButton.setIcon(getIcon("italic.png"));
            underlineButton.setIcon(getIcon("underline.png"));
            builder.addButton(boldButton);
            builder.addButton(italicButton);
            builder.addButton(underlineButton);
        }

        if(justify) {
            mediator.registerRightButton(rightButton);
            mediator.registerLeftButton(leftButton);
            mediator.registerCenterButton(centerButton);
            rightButton.setText(null);
            leftButton.setText(null);
            centerButton.setText(null);
            rightButton.setIcon(getIcon("right.png"));
            leftButton.setIcon(getIcon("left.png"));
            centerButton.setIcon(getIcon("center.png"));
            // The three alignment toggles are passed to the builder together as one group, in
            // left, center, right order.
            builder.addButtonGroup(new AbstractButton[] {
                                       leftButton, centerButton, rightButton});
        }

        if(html) {
            mediator.registerHTMLButton(htmlButton);
            htmlButton.setText(null);
            htmlButton.setIcon(getIcon("html.png"));
            builder.addSeparator();
            builder.addButton(htmlButton);
        }

        if(undo) {
            mediator.registerUndoButton(undoButton);
            mediator.registerRedoButton(redoButton);
            undoButton.setText(null);
            redoButton.setText(null);
            undoButton.setIcon(getIcon("undo.png"));
            redoButton.setIcon(getIcon("redo.png"));
            builder.addSeparator();
            builder.addButton(undoButton);
            builder.addButton(redoButton);
            // Both start disabled because the UndoManager is empty; handleUndoChange enables them
            // as edits arrive.
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
        }

        if(grab) {
            grabTextButton.setText(null);
            grabTextButton.setIcon(getIcon("grab.png"));
            builder.addGlue();
            builder.addButton(grabTextButton);
        }

        return builder.build();

    }

    /**
     * This is an implementation of the Mediator pattern
     *
     */
    protected class Mediator {

        public void registerHTMLPane(HTMLPane pane) {

            // Attribute-change events only refresh the toggle states; they add nothing to the undo
            // history.
            pane.addAttributeChangeListener(new PropertyChangeListener() {

                    public void propertyChange(PropertyChangeEvent event) {

                        handleHTMLPaneChange();

                    }
                });

            pane.getDocument().addUndoableEditListener(new UndoableEditListener() {

                    public void undoableEditHappened(UndoableEditEvent e) {

                        // Each edit to the HTML pane's document is recorded before the buttons are
                        // refreshed; the source view has its own document with no such listener,
                        // so edits there are not recorded.
                        undoManager.addEdit(e.getEdit());
                        handleUndoChange();
                        handleHTMLPaneChange();

                    }
                });

        }

        private void handleUndoChange() {

            // States are read back from the manager after every change, so an undo that empties
            // the history disables undo and enables redo.
            undoButton.setEnabled(undoManager.canUndo());
            redoButton.setEnabled(undoManager.canRedo());

        }

        private void handleHTMLPaneChange() {

            // Copies the pane's current bold, italic, underline and alignment state into the
            // toggles, so they show the formatting in effect rather than the last click.
            boldButton.setSelected(htmlPane.isBold());
            italicButton.setSelected(htmlPane.isItalic());
            underlineButton.setSelected(htmlPane.isUnderline());
            leftButton.setSelected(htmlPane.isLeftJustify());
            rightButton.setSelected(htmlPane.isRightJustify());
            centerButton.setSelected(htmlPane.isCenterJustify());

        }

        public void registerUndoButton(AbstractButton button) {

            button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                        // A failed undo is ignored; the button states are still refreshed
                        // afterwards.
                        try {
                            undoManager.undo();
                        }
                        catch(CannotUndoException cue) {
                        }
                        handleUndoChange();

                    }
                });

        }

        public void registerRedoButton(AbstractButton button) {

            button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                        try {
                            // After a redo the style toggles are refreshed as well, because the
                            // redone edit changes the document they reflect.
                            undoManager.redo();
                        }
                        catch(CannotRedoException cre) {
                        }
                        handleUndoChange();
                        handleHTMLPaneChange();

                    }
                });

        }

        public void registerBoldButton(AbstractButton button) {

            //bold button is linked with editor
            button.setAction(htmlPane.getBoldAction());

        }

        public void registerItalicButton(AbstractButton button) {

            //italic button is linked with editor
            button.setAction(htmlPane.getItalicAction());

        }

        public void registerUnderlineButton(AbstractButton button) {

            //underline button is linked with editor
            button.setAction(htmlPane.getUnderlineAction());

        }

        public void registerOlButton(AbstractButton button) {

            //ordered list is linked with the editor
            button.setAction(htmlPane.getOrderedListAction());

        }

        public void registerUlButton(AbstractButton button) {

            //unordered list is linked with the editor
            button.setAction(htmlPane.getUnorderedListAction());

        }

        public void registerRightButton(AbstractButton button) {

            //justify button is linked with the editor
            button.setAction(htmlPane.getRightJustifyAction());

        }

        public void registerLeftButton(AbstractButton button) {

            //justify button is linked with the editor
            button.setAction(htmlPane.getLeftJustifyAction());

        }

        public void registerCenterButton(AbstractButton button) {

            //justify button is linked with the editor
            button.setAction(htmlPane.getCenterJustifyAction());

        }

        public void registerHTMLButton(JToggleButton toggle) {

            // A toggle changes its selected state before firing, so handleHTMLButtonChange sees
            // the new state.
            toggle.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                        handleHTMLButtonChange();

                    }
                });

        }

        private void handleHTMLButtonChange() {

            //if the htmlButton was selected
            boolean selected = htmlButton.isSelected();

            // Entering the source view copies the HTML pane's markup into the code pane; leaving
            // it loads the edited source back into the HTML pane, so edits made in either view
            // survive the switch.
            if(selected) {
                //copy the htmlPane's content to the codePane
                String text = htmlPane.getText();
                System.out.println(text);
                editors.show(editorsPanel, "code");
                codePane.setText(text);
            }
            else {
                //copy the codePane's content to the htmlPane
                String text = codePane.getText();
                editors.show(editorsPanel, "html");
                htmlPane.setText(text);
            }

            // value ends false when entering the source view and true when returning; only the
            // three style toggles are also deselected, and the alignment toggles keep their
            // selected state.
            boolean value = true;

            if(selected) {
                boldButton.setSelected(false);
                italicButton.setSelected(false);
                underlineButton.setSelected(false);
                value = false;
            }

            //style and justify buttons are only usable in the html view
            boldButton.setEnabled(value);
            italicButton.setEnabled(value);
            underlineButton.setEnabled(value);
            rightButton.setEnabled(value);
            leftButton.setEnabled(value);
            centerButton.setEnabled(value);

        }
    }
}
