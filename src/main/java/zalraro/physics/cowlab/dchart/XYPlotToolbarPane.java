/*
 * Places an XYPlotPane above a horizontal toolbar of toggle buttons that change how the plot
 * looks. The buttons are built at a fixed size, with a border that shows only while the mouse is
 * over them, and are then handed to an inner Mediator that attaches listeners calling the plot's
 * setters. Two toggles flip the axes, and one switches the plot background between dark gray and
 * white. The Lines, Points and Both buttons share a ButtonGroup, so only one render style is
 * selected at a time.
 */
package zalraro.physics.cowlab.dchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class XYPlotToolbarPane extends JPanel {
    
    /**
     * The plot that every toolbar action acts on; it fills the centre of this panel.
     */
    private XYPlotPane pane;
    
    public XYPlotToolbarPane(XYPlotPane pane) {
        this.pane = pane;
        init();
    }
    
    protected void init() {
        setLayout(new BorderLayout());
        // With BorderLayout, add without a constraint puts the plot in the centre, so it takes all
        // the space the toolbar leaves.
        add(pane);
        add("South", createToolBar());
    }
    
    private JComponent createToolBar() {
    
        JToggleButton flipDomain = createToolBarButton("Flip Domain", 65);
        JToggleButton flipRange = createToolBarButton("Flip Range", 65);
        JToggleButton invert = createToolBarButton("Darken", 50);
        JToggleButton lines = createToolBarButton("Lines", 50);
        JToggleButton points = createToolBarButton("Points", 50);
        JToggleButton both = createToolBarButton("Both", 50);
    
        ButtonGroup group = new ButtonGroup();
        group.add(lines);
        group.add(points);
        group.add(both);
    
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setOrientation(JToolBar.HORIZONTAL);
        // The glue placed before the buttons pushes them to the right end of the toolbar.
        toolBar.add(Box.createHorizontalGlue());
        toolBar.add(flipDomain);
        toolBar.addSeparator();
        toolBar.add(flipRange);
        toolBar.addSeparator();
        toolBar.add(invert);
        toolBar.addSeparator();
        toolBar.add(lines);
        toolBar.add(points);
        toolBar.add(both);
        // setSelected fires no action event, so this only sets the button state to match the
        // composite renderer that XYPlotPane installs at construction.
        both.setSelected(true);
    
        Mediator mediator = new Mediator();
        mediator.registerInvertButton(invert);
        mediator.registerLinesButton(lines);
        mediator.registerPointsButton(points);
        mediator.registerBothButton(both);
        mediator.registerFlipDomainButton(flipDomain);
        mediator.registerFlipRangeButton(flipRange);

        return toolBar;
    }
    
    private JToggleButton createToolBarButton(String label, int width) {
        final JToggleButton toggle = new JToggleButton(label);
        toggle.setMargin(new Insets(0, 0, 0, 0));
        toggle.setBorderPainted(false);
        // Buttons start unselected, and their item listeners are added only later, so building the
        // toolbar does not change the plot.
        toggle.setSelected(false);
        toggle.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent event) {
                toggle.setBorderPainted(true);
            }
            public void mouseExited(MouseEvent event) {
                toggle.setBorderPainted(false);
            }
        });
        // Giving the same value as minimum, maximum and preferred size stops the toolbar from
        // stretching or shrinking the button; the height is always 20 pixels.
        Dimension size = new Dimension(width, 20);
        toggle.setMaximumSize(size);
        toggle.setMinimumSize(size);
        toggle.setPreferredSize(size);
        return toggle;
    }
    
    /**
     * An inner class rather than a static one, so each listener can reach the enclosing pane
     * field. The toggles use item listeners, which fire on both select and deselect. The style
     * buttons use action listeners, so the deselection the ButtonGroup causes in the other two
     * buttons does not trigger a second setRenderStyle call.
     */
    public class Mediator {

        public void registerInvertButton(AbstractButton button){
            button.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    // Selected means darkened: the plot background turns dark gray, and goes back
                    // to white on deselect.
                    if (event.getStateChange() == ItemEvent.SELECTED) {
                        pane.setPlotBackground(Color.DARK_GRAY);
                    }
                    else {
                        pane.setPlotBackground(Color.WHITE);
                    }
                }
            });
        }

        public void registerFlipRangeButton(JToggleButton button){
            button.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    // The range axis stays inverted exactly as long as the button stays selected.
                    pane.setRangeInverted(
                        event.getStateChange() == ItemEvent.SELECTED);
                }
            });
        }
        
        public void registerFlipDomainButton(JToggleButton button){
            button.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    pane.setDomainInverted(
                        event.getStateChange() == ItemEvent.SELECTED);
                }
            });
        }
        
        public void registerLinesButton(AbstractButton button){
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    pane.setRenderStyle(XYPlotPane.LINE_STYLE);
                }
            });
        }
        
        public void registerPointsButton(AbstractButton button){
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    pane.setRenderStyle(XYPlotPane.POINT_STYLE);
                }
            });
        }
        
        public void registerBothButton(AbstractButton button){
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    pane.setRenderStyle(XYPlotPane.LINE_AND_POINT_STYLE);
                }
            });
        }
        
    }
    
}
