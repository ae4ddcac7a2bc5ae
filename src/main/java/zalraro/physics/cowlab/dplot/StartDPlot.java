/*
 * Desktop entry point that builds the same plot-and-chat client as the applet but reads its
 * settings from system properties. main takes settings from getProperties, builds a DPlotPane on a
 * DPlotModel, and registers that model and a ChatPane with a DPlotClient, the SubscriberClient
 * subclass that sends incoming plot data to the model and chat lines to the pane. Chat text is
 * published back to the configured host and topic. The client connects only after both frames are
 * shown, and closing the plot window disconnects it and exits the JVM.
 */
package zalraro.physics.cowlab.dplot;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.Properties;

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
 * StartDPlot
 */
public class StartDPlot {	
	/**
	 * The windows are built on the calling thread, not through SwingUtilities.invokeLater.
	 */
	public static void main(String args[]) {
		
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);	
		} catch (Exception e) {	}
		
		ChatPane chatPane = new ChatPane();
		
		DPlotModel model = new DPlotModel();

		Properties settings = getProperties();
		String title = settings.getProperty("title");
		// These keys are always present because getProperties supplies a default for each one.
		String xLabel = settings.getProperty("horizontal-axis-label");
		String xType = settings.getProperty("horizontal-axis-type");
		String yLabel = settings.getProperty("vertical-axis-label");
		String yType = settings.getProperty("vertical-axis-type");

		DPlotPane pane = new DPlotPane(title, xLabel, xType, yLabel, yType, model);
		
		String host = settings.getProperty("host");
		String topic = settings.getProperty("topic");
		
		
		final DPlotClient client = new DPlotClient(host, topic); 
		client.registerModel(model);
		client.registerChatPane(chatPane);
		
		final JFrame frame = new JFrame("Global View");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Hides the frame, disconnects the subscriber, then disposes the frame and exits.
				frame.hide();
				client.disconnect();
				frame.dispose();
				System.exit(0); // terminate the program
			}
		});
		
		frame.setContentPane(pane);
		frame.setSize(700, 550);
		frame.setLocation(100,100);
		frame.setVisible(true);

		JFrame chatFrame = new JFrame("Chat");
		// The chat window ignores its close button; only closing the plot window ends the program.
		chatFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		chatFrame.setContentPane(chatPane);
		chatFrame.pack();
		chatFrame.setVisible(true);
		
		// Connecting last means the model and chat pane are registered before any message can
		// arrive.
		client.connect();
	}
		
	/**
	 * Each key is read from the system property "zalraro.physics.cowlab.dplot.<key>", e.g.
	 * -Dzalraro.physics.cowlab.dplot.host=labhost gives host "labhost", otherwise "localhost".
	 */
	public static Properties getProperties() {
		Properties settings = new Properties();
		settings.setProperty("host",System.getProperty("zalraro.physics.cowlab.dplot.host","localhost"));
		settings.setProperty("topic",System.getProperty("zalraro.physics.cowlab.dplot.topic","topic/dviewtopic"));
		settings.setProperty("title",System.getProperty("zalraro.physics.cowlab.dplot.title",""));		
		settings.setProperty("horizontal-axis-label",System.getProperty("zalraro.physics.cowlab.dplot.horizontal-axis-label","X"));
		// Here the horizontal axis defaults to "default", while the applet defaults to "date".
		settings.setProperty("horizontal-axis-type",System.getProperty("zalraro.physics.cowlab.dplot.horizontal-axis-type","default"));
		settings.setProperty("vertical-axis-label",System.getProperty("zalraro.physics.cowlab.dplot.vertical-axis-label","Y"));
		settings.setProperty("vertical-axis-type",System.getProperty("zalraro.physics.cowlab.dplot.vertical-axis-type","default"));
		return settings;
	}
	
	/*
	 * DPlotClient
	 */
	static class DPlotClient extends SubscriberClient {
		private DPlotModel model;
		private ChatPane chatPane;
		private String host;
		/**
		 * Kept here as well as in the superclass so that publish can reach the same host and
		 * topic.
		 */
		private String topic;
		
		public DPlotClient(String host, String topic) {
			super(host,topic);
			this.host = host;
			this.topic = topic;
		}

		/**
		 * Called with each received object; types other than plot and chat messages are dropped.
		 */
		public void processMessage(Serializable obj) {
			if (obj instanceof DPlotMessage) {
				process((DPlotMessage)obj);
			} else if (obj instanceof ChatMessage) {
				process((ChatMessage)obj);
			} 
		}
		
		public void registerModel(DPlotModel model) {
			this.model = model;
		}

		public void registerChatPane(ChatPane chatPane) {
			this.chatPane = chatPane;
			// Registering the pane also wires its send action to publish through this client.
			chatPane.setSendAction(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					sendChatMessage();
				}
			});
		}

		private void sendChatMessage() {
			// When the publish options are not valid the publish dialog is shown, and a false
			// result cancels the send.
			if (!PublishOptions.getInstance().isValid()) {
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
		
		private void process(DPlotMessage msg) {
			// Plot data that arrives before registerModel is dropped.
			if (model == null) {
				return;
			}
			
			DPlotModel.Series series = new DPlotModel.Series();
			series.setGroupId(msg.getGroupId());
			series.setData(msg.getSeries());
			// The label is the sender's name from getName, then " : ", then the message's own
			// label.
			series.setLabel(getName(msg.getGroupId()) + " : " + msg.getLabel());
			series.setColor(getColor(msg.getGroupId()));
			model.put(series);
		}

		private void process(ChatMessage msg) {
			if (chatPane == null) {
				return;
			}
			chatPane.append(msg.getGroupId(), msg.getMessage());
		}

		private void publish(Serializable message) {
			try {
				// A publisher is opened for each message and closed in finally even if publishing
				// fails; errors are only printed, so the message is lost.
				MessagePublisher publisher = new MessagePublisher("UILConnectionFactory", topic, host);
				try {
					publisher.publish(message);
				} finally {
					publisher.close();
				}
			} catch (Throwable e) {
				System.out.println(" <<PublisherServlet publishing error>> " + e.getMessage());
			}
		}

		private int getSerialId(String id) {
			int n = 0;
			try {
				// A null or non-numeric id throws NumberFormatException and is treated as serial
				// 0.
				n = Integer.parseInt(id);
			} catch (NumberFormatException nfe) {
				n = 0;
			}	
			return n;	
		}
		
		private String getName(String id) {
			String name = "Untitled";	
			int n = getSerialId(id);
			// Serials at or past NAMES.length keep "Untitled"; for example, an id equal to
			// NAMES.length gets that name.
			if (n < Constants.NAMES.length) {
				name = Constants.NAMES[n];
			}		
			return name;
		}
		
		private Color getColor(String id) {
			int n = getSerialId(id);
			// The serial wraps around the colour table, so colours repeat once ids reach
			// COLORS.length.
			n = n % Constants.COLORS.length;
			return Constants.COLORS[n];
		}		
	}
}
