/*
 * Runs the worksheet report applet against the test server and checks that published
 * DTableMessages appear as rows of its table model. The applet gets a stub that returns the server
 * URL as document and code base and answers only the host parameter. Two messages from the same
 * account, one without a group id and one with group 2, carry two rows and one row, so three rows
 * are expected under the columns Group, X and Y.
 */
package zalraro.physics.cowlab.dtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import zalraro.physics.cowlab.Components;
import zalraro.physics.cowlab.TestServer;
import zalraro.physics.cowlab.dserver.MessagePublisher;

public class DTableReportAppletTest {

	@Test
	public void publishedMessageShowsInTheReportColumns() throws Exception {
		// an applet needs a display: CI runs the tests under Xvfb
		assumeFalse(GraphicsEnvironment.isHeadless());
		final URL codeBase = TestServer.start();
		final Map params = new HashMap();
		params.put("host", "localhost");
		DTableReportApplet applet = new DTableReportApplet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return codeBase;
			}

			public URL getCodeBase() {
				return codeBase;
			}

			public String getParameter(String name) {
				return (String) params.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		// init builds the applet's content, in which the TablePane is then found by its class.
		applet.init();
		TablePane table = (TablePane) Components.find(applet.getContentPane(), TablePane.class);
		final TablePaneModel model = table.getTablePaneModel();

		ColumnSet set = new ColumnSet();
		set.put("X", new String[] {"1", "2"});
		set.put("Y", new String[] {"3", ""});
		DTableMessage msg = new DTableMessage();
		msg.setAccountId("amy");
		msg.setColumnSet(set);
		// a second group under the same account id keeps its own row
		ColumnSet other = new ColumnSet();
		other.put("X", new String[] {"5"});
		other.put("Y", new String[] {"6"});
		DTableMessage second = new DTableMessage();
		second.setAccountId("amy");
		second.setGroupId("2");
		second.setColumnSet(other);
		MessagePublisher publisher = new MessagePublisher("UILConnectionFactory", "topic/dviewtopic", "localhost");
		publisher.publish(msg);
		publisher.publish(second);
		publisher.close();

		// A one-element array lets the event-thread runnable hand the row count back, and the
		// model is read on the event thread where Swing updates it.
		final int[] rows = new int[1];
		// Polls every 100 ms, up to about 10 seconds, until three rows are present.
		for (int i = 0; i < 100 && rows[0] < 3; i++) {
			Thread.sleep(100);
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					rows[0] = model.getRowCount();
				}
			});
		}
		applet.destroy();
		assertEquals("[Group, X, Y]", "[" + model.getColumnName(0) + ", " + model.getColumnName(1) + ", "
			+ model.getColumnName(2) + "]");
		assertEquals(3, model.getRowCount());
		// Column 0 holds the account id; row 0 carries the first message's first values, X=1 and
		// Y=3.
		assertEquals("amy", model.getValueAt(0, 0));
		assertEquals("1", model.getValueAt(0, 1));
		assertEquals("3", model.getValueAt(0, 2));
		// Row 1 is the first message's second value, and row 2 holds the group 2 message's X=5.
		assertEquals("2", model.getValueAt(1, 1));
		assertEquals("5", model.getValueAt(2, 1));
	}
}
