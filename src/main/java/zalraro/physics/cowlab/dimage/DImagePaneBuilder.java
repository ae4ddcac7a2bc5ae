/*
 * Builds the image report pane: a single-selection group list beside a SlidePane, wired so that
 * incoming messages and selections update the view. Messages published on the "dimage.receive"
 * topic reach process, which stores them in MessageDB keyed by account id. MessageDB then notifies
 * the Mediator, which rebuilds the list and keeps the current selection. Selecting a name looks up
 * its message, loads the slide's image from the code base and gives the slide and an image
 * renderer to the SlidePane. build creates every field the listeners use, so it runs before they
 * can fire.
 */
package zalraro.physics.cowlab.dimage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.StandardListModel;
import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;

public class DImagePaneBuilder {
	private JList groupList;
	private SlidePane slidePane;

	private MessageDB messageDB;

	//===========================================================================
	// ACCESSORS
	//===========================================================================

	public JComponent build() {
		groupList = new JList();
		groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		VerticalBoxPane options = new VerticalBoxPane();
		options.addStrut(5);
		options.addList(groupList);
		
		slidePane = new SlidePane();
		// Layers whose id is "line" are drawn by this renderer for every slide, while the "image"
		// renderer is replaced on each selection.
		slidePane.setLayerRenderer("line", new SimpleLineRenderer());
		
		JComponent pane = new SideWindowPane(options, "Groups", slidePane);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.setPreferredSize(new Dimension(700, 550));
		panel.add(pane);
		
		messageDB = new MessageDB(this);
		
		Mediator mediator = new Mediator();
		mediator.registerGroupList(groupList);
		mediator.registerMessageDB(messageDB);
		
		SwingEventService.getInstance().addListener(
			"dimage.receive",
			new TopicEventListener() {
				public void onTopicEvent(TopicEvent event) {
					Object value = event.getValue();
					// Values on this topic that are not DImageMessage are ignored.
					if (value instanceof DImageMessage) {
						process((DImageMessage) value);
					}
				}
			}
		);
		
		SubscriberGateway.bind(
			"dimage.receive",
			"dimage.message"
		);
		
		return panel;
	}
	
	//===========================================================================
	// EVENT HANDLING
	//===========================================================================
	
	private void process(DImageMessage msg) {
		messageDB.addMessage(msg);
	}
	
	//===========================================================================
	// INNER CLASSES
	//===========================================================================

	private class Mediator {
		public void registerGroupList(JList list) {
			list.addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Intermediate events while the selection is still changing are skipped,
						// so the image loads once for each final choice.
						if (e.getValueIsAdjusting()) return;
						handleSelectionChange();
					}
				}
			);
		}
		
		public void registerMessageDB(MessageDB db) {
			db.addObserver(
				new Observer() {
					public void update(Observable o, Object arg) {
						handleMessageDBChange();
					}
				}
			);
		}
		
		private void handleSelectionChange() {
			String id = (String) groupList.getSelectedValue();
			// A cleared selection, or an id with no stored message, leaves the pane as it is.
			if (id == null) return;
			
			DImageMessage msg = messageDB.getMessage(id);
			if (msg == null) return;
			
			Slide slide = msg.getSlide();
			if (slide == null) {
				// A message without a slide empties the pane, which falls back to its default
				// canvas size.
				slidePane.setSlide(slide);
				return;
			}
			slidePane.setSlide(slide);
			// The slide is shown first at its stored size. If the image then loads completely, its
			// pixel size replaces the slide's width and height, and the second setSlide resizes
			// the canvas. For example, a 640x480 image gives the canvas a preferred size of
			// 640x480.
			ImageIcon icon = loadImage(slide.getName());
			if (icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
				slide.setWidth(icon.getIconWidth());
				slide.setHeight(icon.getIconHeight());
			}
			// If the image URL was malformed, the icon is null and ImageRenderer draws nothing, so
			// only the other layers appear.
			slidePane.setLayerRenderer("image", new ImageRenderer(icon));
			slidePane.setSlide(slide);
		}

		private void handleMessageDBChange() {
			// The selection is read before the model is replaced, because JList.setModel clears
			// it. Reselecting the id and scrolling to it keeps the user's place after each new
			// message.
			String id = (String) groupList.getSelectedValue();
			String[] names = messageDB.getNames();
			groupList.setModel(new StandardListModel(names));
			if (id != null) groupList.setSelectedValue(id, true);
		}
		
		private ImageIcon loadImage(String name) {
			ImageIcon icon = null;
			try {
				// The file name is resolved against the "images/" directory under the code base. A
				// malformed URL prints its stack trace and yields null.
				URL url = new URL(JnlpUtilities.getCodeBase(), "images/" + name);
				icon = new ImageIcon(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		
			return icon;
		}		
	}

	/**
	 * Holds the latest message for each account id in a sorted map. A later message with the same
	 * id replaces the earlier one, and every add notifies observers.
	 */
	private static class MessageDB extends Observable {
		private Map map;
		private final DImagePaneBuilder builder;
		
		private MessageDB(DImagePaneBuilder builder) {
			this.builder = builder;
			map = new TreeMap();
		}
		
		public void addMessage(DImageMessage msg) {
			map.put(msg.getAccountId(), msg);
			setChanged();
			notifyObservers(this);
		}
		
		public DImageMessage getMessage(String name) {
			return (DImageMessage) map.get(name);
		}
		
		public String[] getNames() {
			return (String[]) map.keySet().toArray(new String[0]);
		}
	}
}
