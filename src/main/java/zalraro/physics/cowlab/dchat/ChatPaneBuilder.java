/*
 * Builds a ChatPane and connects it to messaging: incoming "chat.receive" events carrying a
 * ChatMessage are appended to the log, and the send action wraps the typed text and the current
 * group id into a ChatMessage fired as "chat.send". Both topics are bound to the "dchat.message"
 * id through the subscriber and publisher gateways, after the listeners are in place.
 */
package zalraro.physics.cowlab.dchat;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dclient.PublisherGateway;
import zalraro.physics.cowlab.dclient.SubscriberGateway;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.TopicEventListener;

public class ChatPaneBuilder {

  public ChatPaneBuilder() {
    super();
  }

  public ChatPane build() {
    final ChatPane pane = new ChatPane();
    pane.setPreferredSize(new Dimension(300, 300));

    SwingEventService.getInstance().addListener("chat.receive", new TopicEventListener() {
      public void onTopicEvent(TopicEvent event) {
        Object value = event.getValue();
        // Events whose value is not a ChatMessage are ignored; the message's group id becomes the
        // id that picks the sender's name, color and style.
        if (value instanceof ChatMessage) {
          ChatMessage msg = (ChatMessage) value;
          pane.append(msg.getGroupId(), msg.getMessage());
        }
      }
    });

    pane.setSendAction(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        // Without a group the dialog is shown first, and the message then takes whatever group id
        // PublishOptions holds afterwards.
        if (PublishOptions.getInstance().getGroupId() == null) {
          PublishDialog.showPublishGroupDialog(pane);
        }
        ChatMessage msg = new ChatMessage();
        msg.setGroupId(PublishOptions.getInstance().getGroupId());
        msg.setMessage(pane.getText());
        SwingEventService.getInstance().fireTopicEvent(new TopicEvent("chat.send", msg));
        pane.clearText();
      }
    });

    SubscriberGateway.bind("chat.receive", "dchat.message");
    PublisherGateway.bind("chat.send", "dchat.message");

    return pane;
  }

}
