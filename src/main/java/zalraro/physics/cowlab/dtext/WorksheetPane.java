/*
 * Builds the worksheet panel: a report pane around an editor whose publish action becomes a
 * network message. The Mediator hooks that action. When the user publishes, it asks for account
 * details first. It then packs the editor text, group title and group colour into a DocumentLog
 * inside a DTextMessage and posts it on the dtext.send topic.
 */
package zalraro.physics.cowlab.dtext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import zalraro.physics.cowlab.dclient.GroupUtilities;
import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dclient.ReportPane;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;

public class WorksheetPane extends JPanel {

  private EditorPane editorPane;

  public WorksheetPane() {
    init();
  }

  protected void init() {
    editorPane = new EditorPane(true, true, false, false);
    ReportPane reportPane = new ReportPane(editorPane, false, true);
    // Equal preferred, maximum and minimum sizes pin the report pane at 300 by 250.
    reportPane.setPreferredSize(new Dimension(300, 250));
    reportPane.setMaximumSize(new Dimension(300, 250));
    reportPane.setMinimumSize(new Dimension(300, 250));
    Mediator mediator = new Mediator();
    mediator.registerReportPane(reportPane);
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setLayout(new BorderLayout());
    add(reportPane);
  }

  protected class Mediator {
    public void registerReportPane(ReportPane reportPane) {
      reportPane.setPublishAction(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent event) {
          handlePublish();
        }
      });
    }

    private void handlePublish() {
      // Publishing stops here when the account dialog returns false, and no message is built.
      if (!PublishDialog.showPublishAccountDialog(WorksheetPane.this)) {
        return;
      }
      publish(createMessage());
    }

    /**
     * The group id from PublishOptions chooses both the log title and colour through
     * GroupUtilities and is also copied onto the message with the account id.
     */
    private Serializable createMessage() {
      String id = PublishOptions.getInstance().getAccountId();
      String gid = PublishOptions.getInstance().getGroupId();
      String title = GroupUtilities.getName(gid);
      Color color = GroupUtilities.getColor(gid);
      DocumentLog log = new DocumentLog();
      log.setContent(editorPane.getText());
      log.setTitle(title);
      log.setColor(color);
      // The editor text is printed to standard output on every publish.
      System.out.println(editorPane.getText());
      DTextMessage msg = new DTextMessage();
      msg.setDocumentLog(log);
      msg.setGroupId(gid);
      msg.setAccountId(id);
      return msg;
    }

    private void publish(Serializable msg) {
      // The topic name matches the one WorksheetPaneBuilder passes to PublisherGateway.bind.
      SwingEventService.getInstance().fireTopicEvent(
        new TopicEvent("dtext.send", msg));
    }
  }
}
