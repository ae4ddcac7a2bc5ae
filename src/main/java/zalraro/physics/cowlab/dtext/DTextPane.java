package zalraro.physics.cowlab.dtext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zalraro.physics.cowlab.dclient.ApplicationUtilities;
import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.StandardListModel;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;

/**  DTextPane
 *   Prototype code
 *
 */
public class DTextPane extends JPanel {

    //The Mediator between model, view and controller parts.
    private Mediator mediator;

    //Model for this MVC
    private Model model;

    //View: control for displaying groups.
    private JList groupList;

    //View: component for displaying exercises
    private HTMLPane htmlPane;

    /**
     * Create a default DTextPane
     */
    public DTextPane() {

        // BorderLayout is required because init() adds children with the "Center" and "South"
        // constraints.
        super(new BorderLayout());
        init();

    }

    public void setFontSize(int size) {
        htmlPane.setFontSize(size);
    }

    /**
     * Add the entry associated with the name.
     *
     * @param id
     * @param log
     */
    public void putDocumentLog(String id, DocumentLog log) {

        model.put(id, log);

    }

    public void removeAllDocumentLogs() {

        model.clear();

    }

    /**
     * Sets up the gui, listeners and models.
     *
     */
    protected void init() {

        ImageIcon icon = ApplicationUtilities.getImageIcon("resources/nuvola/filesave.png");
        JButton saveButton = new JButton("Save As Web Page...", icon);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(saveButton);

        //Set up the model
        model = new Model(this);

        //Set up view controls
        groupList = new JList();

        //Set up view components
        htmlPane = new HTMLPane();
        htmlPane.setEditable(false);

        //this will house the group list
        VerticalBoxPane options = new VerticalBoxPane();
        options.addList(groupList);

        //the scroller for the htmlPane
        JScrollPane scroll = new JScrollPane(htmlPane);
        // The scrollbar is always shown, so the text width does not change when content grows past
        // one screen.
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        //side pane to hold the options and the htmlPane
        SideWindowPane sidePane = new SideWindowPane(options, "Groups", scroll);

        //Set up the mediator (and register our components to it)
        mediator = new Mediator();
        // Handlers read model, groupList and htmlPane from this pane when events fire, so all
        // three are assigned above first.
        mediator.registerModel(model);
        mediator.registerGroupList(groupList);
        mediator.registerSaveButton(saveButton);

        // Layout the components and set border
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        //Put everything into the frame
        add("Center", sidePane);
        add("South", buttons);
    }

    /**
     * this model holds maps between names and document logs for the
     * group list.
     *
     */
    protected static class Model extends Observable {

        /**
         * A TreeMap keeps the names sorted for the list and the export. Putting an existing name
         * replaces its log.
         */
        private Map map;

        //DTextPane this model is for.
        private final DTextPane pane;

        protected Model(DTextPane pane) {

            this.pane = pane;
            map = new TreeMap();

        }

        public void clear() {

            map.clear();
            // Observable only notifies after setChanged(); without it, observers never hear of the
            // change.
            setChanged();
            notifyObservers();

        }

        public void put(String name, DocumentLog log) {

            map.put(name, log);
            setChanged();
            notifyObservers(name);

        }

        public String[] getNames() {

            return (String[]) map.keySet().toArray(new String[0]);
        }

        public DocumentLog getDocumentLog(String name) {

            // Returns null for a name that was never put.
            return (DocumentLog) map.get(name);

        }
    }

    public void exportFile() {

        StringBuffer buf = new StringBuffer();
        buf.append("<html><head></head><body>");
        // Names come from the TreeMap, so groups are exported in ascending name order.
        String[] names = model.getNames();
        for(int i = 0; i < names.length; i++) {
            DocumentLog log = model.getDocumentLog(names[i]);
            String content = log.getContent();
            // Each log's content must hold a literal, case-sensitive "<body>" before "</body>";
            // only the text between them is copied into the export.
            int start = content.indexOf("<body>");
            // Skip past the 6 characters of "<body>". For "<html><body>Hi</body></html>", indexOf
            // gives 6, start becomes 12, end is 14, and body is "Hi".
            start = start + 6;
            int end = content.indexOf("</body>");
            String body = content.substring(start, end);
            buf.append("<p><h2>Group : ");
            buf.append(names[i]);
            buf.append("</h2>");
            buf.append(body);
            buf.append("</p><hr>");
        }
        buf.append("</body></html>");
        JnlpUtilities.exportFile(buf.toString());

    }

    /**
     * This is an implementation of the Mediator pattern. It is used
     * to provide event logic between all of the components of this
     * DTextPane.
     *
     */
    protected class Mediator {

        public void registerSaveButton(JButton button) {

            button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                        exportFile();

                    }
                });
        }

        public void registerModel(Model model) {

            model.addObserver(new Observer() {

                    public void update(Observable source, Object value) {

                        // clear() notifies with a null argument and put() with the name, so the
                        // value may be null; handleModelChange does not use it.
                        handleModelChange((String) value);

                    }
                });
        }

        public void registerGroupList(JList list) {

            list.addListSelectionListener(new ListSelectionListener() {

                    public void valueChanged(ListSelectionEvent event) {

                        handleGroupListChanged();

                    }
                });
        }

        protected void handleGroupListChanged() {

            this.updateTextPane();

        }

        /**
         * Syncronizes the htmlPane with the current selection in the
         * groupList. This should be called on startup and after any
         * selection is made.
         *
         */
        protected void updateTextPane() {

            // An index of -1 means no selection, so show an empty page.
            if(groupList.getSelectedIndex() == -1) {
                htmlPane.setText("");
                return;
            }

            String gid = (String) groupList.getSelectedValue();

            // The list is built from the model's names, so a selected name always has a log here.
            DocumentLog log = model.getDocumentLog(gid);

            htmlPane.setText(log.getContent());

        }

        /**
         * Performs the following sequence of actions
         *
         * <ol>
         * <li> Reset the model of the list to the latest.</li>
         * <li> Substitute the old selection of the group list if possible.
         *      If it can not be substituted, select the first element if
         *      there is one.</li>
         * </ol>
         *
         * @param id id of the entry that changed.
         */
        private void handleModelChange(String id) {

            // Read the selection before replacing the model, since JList.setModel clears the
            // selection.
            String gid = (String) groupList.getSelectedValue();

            // Replacing the model clears the selection, which fires a selection event and blanks
            // the text pane. Reselecting below fires again and reloads the log, so updating the
            // shown group redraws it.
            groupList.setModel(new StandardListModel(model.getNames()));

            if(gid != null) {
                // setSelectedValue clears the selection if the name is absent. The model only
                // shrinks through clear(), which leaves an empty list, so a held name is otherwise
                // always found.
                groupList.setSelectedValue(gid, true);
            }
            else if(groupList.getModel().getSize() > 0) {
                // Nothing was selected, for example on the first put, so show the first group.
                groupList.setSelectedIndex(0);
            }

        }

    }

}
