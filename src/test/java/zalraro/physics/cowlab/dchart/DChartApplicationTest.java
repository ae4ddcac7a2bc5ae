/*
 * Starts the test server and builds the chart application's pane with the column labels X,Y set as
 * a launch property. It then publishes a table message for account amy through the topic event
 * service. Finally it waits for the pane's table to fill and checks that the first cell holds the
 * account id.
 */
package zalraro.physics.cowlab.dchart;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

import org.junit.Test;

import zalraro.physics.cowlab.Components;
import zalraro.physics.cowlab.TestServer;
import zalraro.physics.cowlab.dclient.ConnectionGateway;
import zalraro.physics.cowlab.dclient.PublisherGateway;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventService;
import zalraro.physics.cowlab.dtable.ColumnSet;
import zalraro.physics.cowlab.dtable.DTableMessage;
import zalraro.physics.cowlab.dtable.TablePane;

public class DChartApplicationTest {

	@Test
	public void reportWithoutExerciseIdShowsWorksheetsWithoutOne() throws Exception {
		TestServer.start();
		// as a launch file without an exercise id sets it
		System.setProperty("jnlp.dtable.column-labels", "X,Y");
		JComponent pane = new DChartApplication().createContentPane();
		// System properties are shared by the whole JVM, so clearing the property right after the
		// pane is built keeps it from reaching later tests.
		System.clearProperty("jnlp.dtable.column-labels");
		ConnectionGateway.getInstance().internalStart();
		PublisherGateway.bind("dchart.test.send", "dtable.message");

		ColumnSet set = new ColumnSet();
		set.put("X", new String[] {"1", "2"});
		DTableMessage msg = new DTableMessage();
		msg.setAccountId("amy");
		msg.setGroupId("2");
		msg.setColumnSet(set);
		TopicEventService.getInstance().fireTopicEvent(new TopicEvent("dchart.test.send", msg));

		TableModel table = ((TablePane) Components.find(pane, TablePane.class)).getModel();
		// Polls up to 100 times, 200 ms apart (about 20 seconds). After each sleep it runs an
		// empty task with invokeAndWait, so table updates already queued on the event dispatch
		// thread are done before the row count is read again.
		for (int i = 0; i < 100 && table.getRowCount() == 0; i++) {
			Thread.sleep(200);
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
		// The gateway is stopped before the assertion, so a failing check does not leave the
		// connection running.
		ConnectionGateway.getInstance().stop();
		assertEquals("amy", table.getValueAt(0, 0));
	}
}
