/*
 * Applet that plots data series and relays chat messages received on one message topic. init reads
 * applet parameters with defaults, builds a DPlotPane on a DPlotModel, and connects a
 * SubscriberClient whose processMessage sends plot messages to the model and chat messages to a
 * separate chat window. Chat text the user types is published back to the same host and topic,
 * using a new publisher for each message. destroy disconnects the subscriber.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import zalraro.physics.cowlab.dchat.ChatMessage;
import zalraro.physics.cowlab.dchat.ChatPane;
import zalraro.physics.cowlab.dclient.Constants;
import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dserver.MessagePublisher;
import zalraro.physics.cowlab.dserver.SubscriberClient;

/**
 * DPlotApplet
 */
public class DPlotApplet extends JApplet {
	private SubscriberClient client;
	private DPlotModel model;
	private String host;
	private String topic;
	private ChatPane chatPane; 
	
	public DPlotApplet() {
		try{
			// Asks for the Windows look by class name; if that fails the exception is swallowed
			// and the default look stays.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);		
		} catch (Exception e) { }
	}

	public void destroy() {
		client.disconnect();
	}
	
	public void init() {
		String title = getParamOrDefault("title", "");
		String xLabel = getParamOrDefault("horizontal-axis-label", "X");
		String xType = getParamOrDefault("horizontal-axis-type","date");
		String yLabel = getParamOrDefault("vertical-axis-label","Y");
		String yType = getParamOrDefault("vertical-axis-type","default");
		host = getParamOrDefault("host","localhost");
		// host and topic are kept in fields because publish reuses them for outgoing chat
		// messages.
		topic = getParamOrDefault("topic","topic/dviewtopic");
		
		model = new DPlotModel();
		
		JComponent pane = new DPlotPane(title, xLabel, xType, yLabel, yType, model);
		setContentPane(pane);
		
		client = new SubscriberClient(host,topic) {
			// Received objects of any other type are ignored.
			public void processMessage(Serializable obj) {
				if (obj instanceof DPlotMessage) {
					process((DPlotMessage)obj);
				} else if (obj instanceof ChatMessage) {
					process((ChatMessage)obj);
				}
			}
		};
		client.connect();
		
		showChatWindow();
	}

	private void process(DPlotMessage msg) {
		DPlotModel.Series series = new DPlotModel.Series();
		series.setGroupId(msg.getGroupId());
		series.setData(msg.getSeries());
		// The group id sets the label prefix, the colour and the group of each series.
		series.setLabel(getName(msg.getGroupId()) + " : " + msg.getLabel());
		series.setColor(getColor(msg.getGroupId()));
		model.put(series);
	}
	
	private void process(ChatMessage msg) {
		chatPane.append(msg.getGroupId(), msg.getMessage());
	}

	private int getSerialId(String id) {
		int n = 0;
		try {
			// A non-numeric id makes parseInt throw, so such ids fall back to serial 0.
			n = Integer.parseInt(id);
		} catch (NumberFormatException nfe) {
			n = 0;
		}	
		return n;	
	}
	
	private String getName(String id) {
		String name = "Untitled";	
		int n = getSerialId(id);
		// Serials past the end of NAMES keep the name "Untitled".
		if (n < Constants.NAMES.length) {
			name = Constants.NAMES[n];
		}		
		return name;
	}
	
	private Color getColor(String id) {
		int n = getSerialId(id);
		// Colours repeat in a cycle: with four colours, id "6" gives index 2.
		n = n % Constants.COLORS.length;
		return Constants.COLORS[n];
	}
	
	private String getParamOrDefault(String name, String defaultValue) {
		String value = getParameter(name);
		return value != null ? value: defaultValue;
	}
	
	private void showChatWindow() {
		chatPane = new ChatPane();
		chatPane.setSendAction(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				sendChatMessage();
			}
		});
			
		JFrame frame = new JFrame("Chat");
		// The chat window ignores its close button, so it stays open while the applet runs.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setContentPane(chatPane);
		frame.pack();
		frame.setVisible(true);
	}
	
	private void sendChatMessage() {
		if (!PublishOptions.getInstance().isValid()) {
			// When the publish options are not yet valid the user is asked for them; if the dialog
			// returns false, nothing is sent.
			if (!PublishDialog.showPublishDialog(chatPane)) {
				return;
			}
		}
		publish(createChatMessage());
	}
	
	private ChatMessage createChatMessage() {
		ChatMessage msg = new ChatMessage();
		msg.setGroupId(PublishOptions.getInstance().getGroupId());
		msg.setMessage(chatPane.pullText());
		return msg;
	}
	
	private void publish(Serializable message) {
		try {
			MessagePublisher publisher = new MessagePublisher("RMIConnectionFactory",topic,host);
			try {
				publisher.publish(message);
			} finally {
				// The publisher is closed even when publish throws; any error, including one from
				// the constructor, is only printed, so that message is lost.
				publisher.close();
			}
		} catch (Throwable e) {
			System.out.println(" <<PublisherServlet publishing error>> " + e.getMessage());
		}
	}
}
