/*
 * Builds a Swing panel that lists image files named by a server resource listing, shows the
 * selected image as a slide, lets the user draw a freehand line over it with the mouse, and
 * publishes the selected slide as a topic event. init wires the parts together: model changes
 * reach the Mediator, which rebuilds the JList, and a list selection loads the image and installs
 * an ImageRenderer for it. The MouseAdapter collects dragged points and is also the renderer of
 * the "hidden" layer, which lets it record the drawing offset used to translate mouse coordinates.
 * Both the Mediator and the adapter rely on each slide's layer at index 1 being the "line" layer
 * that addImage creates.
 */
package zalraro.physics.cowlab.dimage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;

import zalraro.physics.cowlab.dclient.HttpResourceList;
import zalraro.physics.cowlab.dclient.JnlpUtilities;
import zalraro.physics.cowlab.dclient.PublishDialog;
import zalraro.physics.cowlab.dclient.PublishOptions;
import zalraro.physics.cowlab.dclient.ReportPane;
import zalraro.physics.cowlab.dclient.SideWindowPane;
import zalraro.physics.cowlab.dclient.StandardListModel;
import zalraro.physics.cowlab.dclient.SwingEventService;
import zalraro.physics.cowlab.dclient.TopicEvent;
import zalraro.physics.cowlab.dclient.VerticalBoxPane;

public class WorksheetPane
   extends JPanel
{
   /**
    * Slides are keyed by their name, which is also the value shown and selected in imageList.
    */
   private AlbumModel    model;
   private JList         imageList;
   private Mediator      mediator;
   private SlidePane     slidePane;
   /**
    * Serves as both the canvas mouse listener and the renderer of the "hidden" layer.
    */
   private MouseAdapter  adapter;
   private SimpleLineRenderer lineRenderer;

   /**
      Construct a worksheet pane.
    **/
   public WorksheetPane()
   {
      init();
   }

   //----------------------------------------------------------------
   // PUBLIC INTERFACE
   //----------------------------------------------------------------

   public void putSlide(Slide slide)
   {
      // Uses the slide's name as the key, the same key updateIconPane looks up from the list
      // selection.
      model.put(slide.getName(), slide);
   }

   //----------------------------------------------------------------
   // SUPPORT METHODS
   //----------------------------------------------------------------

   protected void init()
   {
      model         = new AlbumModel();

      lineRenderer  = new SimpleLineRenderer();
      slidePane     = new SlidePane();
      // Renderers are matched to layers by name, so "line" and "hidden" must equal the layer names
      // used in addImage; the "image" renderer is installed later, once per selection.
      slidePane.setLayerRenderer("line", lineRenderer);

      adapter = new MouseAdapter();
      slidePane.setLayerRenderer("hidden", adapter);
      // The listeners sit on the canvas, so event coordinates are canvas-relative and still need
      // the offset recorded in render.
      slidePane.canvas.addMouseListener(adapter);
      slidePane.canvas.addMouseMotionListener(adapter);

      imageList     = new JList();

      JButton refreshButton = new JButton();

      VerticalBoxPane options = new VerticalBoxPane();
      options.addStrut(5);
      options.addList(imageList);
      options.addButton("Refresh", refreshButton);

      ReportPane reportPane = new ReportPane(
         slidePane,
         false,
         true);

      SideWindowPane pane = new SideWindowPane(
         options,
         "Images",
         reportPane);

      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      add(pane);

      // MAKE CONNECTIONS
      mediator      = new Mediator();
      mediator.registerImageList(imageList);
      mediator.registerModel(model);
      mediator.registerReportPane(reportPane);
      mediator.registerRefreshButton(refreshButton);

      // Runs after registerModel so that the observer rebuilds the list as the loaded slides enter
      // the model.
      loadImageList();
   }

   /**
      Fill the model with the image files found on the server.
    **/
   private void loadImageList()
   {
      // LOOK FOR IMAGE FILES IN RESOURCE DIRECTORY
      String[] listing = getResourceList();
      for (int i = 0; i < listing.length; i++)
      {
         String image = listing[i];
         // Keeps the text after the last slash, for example "images/cow.jpg" gives "cow.jpg"; with
         // no slash, lastIndexOf returns -1, so the start index becomes 0 and the whole string is
         // kept.
         String name = image.substring(image.lastIndexOf("/")+1);
         // The check is case-sensitive, so only all-lower-case or all-upper-case extensions match;
         // "cow.Jpg" is skipped.
         if (name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") ||
             name.endsWith(".GIF") || name.endsWith(".JPG") || name.endsWith(".JPEG") || name.endsWith(".PNG"))
         {
            addImage(name);
         }
      }
   }

   /**
      Get a list of image files.
    **/
   private String[] getResourceList()
   {
      // Stays empty when any Throwable occurs while contacting the servlet, so loadImageList then
      // adds nothing.
      String[] images = new String[0];

      try
      {
         HttpResourceList servlet = new HttpResourceList(
            JnlpUtilities.getCodeBase() + "resource-list");

         images = servlet.getResourceList();
      }
      catch (Throwable t)
      {
         System.out.println("\n\nNETWORK ERROR: Cannot connect to server!\n\n");
      }

      return images;
   }

   /**
      Add an image to the collection.
    **/
   private void addImage(String name)
   {
      Slide slide = new Slide();
      slide.setTitle(name);
      slide.setName(name);

      // The order fixes the indexes: 0 is the image, 1 the visible line and 2 the hidden layer;
      // index 1 is cast to SimpleLineLayer elsewhere.
      slide.setLayers(new Layer[] {
         new ImageLayer("image", name),
         new SimpleLineLayer("line"),
         new SimpleLineLayer("hidden") });

      model.put(name, slide);
   }

   //----------------------------------------------------------------
   // INNER CLASSES
   //----------------------------------------------------------------

   //----------------------------------------------------------------
   // MEDIATOR
   //----------------------------------------------------------------

   private class Mediator
   {
      public void registerReportPane(ReportPane reportPane)
      {
         reportPane.setPublishAction(new ActionListener()
         {
            public void actionPerformed(ActionEvent event)
            {
               handlePublish();
            }
         });
      }

      public void registerRefreshButton(JButton button)
      {
         button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               handleRefresh();
            }
         });
      }

      /**
         Reload the image list from the server.
       **/
      protected void handleRefresh()
      {
         // Clearing first drops slides whose files are gone; every slide is then created anew, so
         // lines drawn before the refresh are discarded.
         model.clear();
         loadImageList();
      }

      /**
         Publish the selected slide after the account dialog is confirmed.
       **/
      private void handlePublish()
      {
         // Nothing is read or sent unless the account dialog returns true.
         if (!PublishDialog.showPublishAccountDialog(WorksheetPane.this))
            return;

         String name = (String) imageList.getSelectedValue();
         if (name == null)
            return;

         Slide slide = model.getSlide(name);
         if (slide == null)
            return;

         // Account and group ids come from PublishOptions when the message is built, so the values
         // confirmed in the dialog are the ones sent.
         publish( createMessage(slide) );
      }

      private void publish(Serializable msg)
      {
         // The topic name must match the one WorksheetPaneBuilder binds to "dimage.message".
         SwingEventService.getInstance().fireTopicEvent(
            new TopicEvent("image.worksheet.send", msg));
      }

      private Serializable createMessage(Slide slide)
      {
         DImageMessage msg = new DImageMessage();
         msg.setAccountId( PublishOptions.getInstance().getAccountId() );
         msg.setGroupId( PublishOptions.getInstance().getGroupId() );
         msg.setSlide(slide);

         return msg;
      }

      public void registerModel(AlbumModel registry)
      {
         registry.addObserver(new Observer()
         {
            public void update(Observable observable, Object arg)
            {
               handleModelChange();
            }
         });
      }

      public void registerImageList(JList list)
      {
         list.addListSelectionListener(new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent event)
            {
               handleImageListChange();
            }
         });
      }

      private void handleImageListChange()
      {
         updateIconPane();
      }

      /**
         Show the selected slide with its image.
       **/
      private void updateIconPane()
      {
         String name = (String) imageList.getSelectedValue();
         Slide slide = (name == null) ? null : model.getSlide(name);
         if (slide == null)
         {
            // A null slide is passed through, which clears whatever the pane showed.
            slidePane.setSlide(slide);
            return;
         }

         // The icon is null only when the URL is malformed, and then the slide keeps its previous
         // size.
         ImageIcon icon = loadImage(slide.getName());
         if (icon != null)
         {
            slide.setWidth(icon.getIconWidth());
            slide.setHeight(icon.getIconHeight());
         }

         // Each selection installs a new ImageRenderer under "image", replacing the previous one.
         slidePane.setLayerRenderer("image", new ImageRenderer(icon) );
         slidePane.setSlide(slide);

         // save points of line for drawing hidden line...
         SimpleLineLayer layer = (SimpleLineLayer) slide.getLayers()[1];
         // Seeds the adapter with the saved points so new strokes extend the stored line instead
         // of replacing it.
         adapter.setPoints(layer.getPoints());
      }

      /**
         Update the image list when the model changes.
       **/
      private void handleModelChange()
      {
         // setModel clears the selection, so the old value is saved first and restored afterwards;
         // restoring fires the selection listener, which reloads the slide.
         Object value = imageList.getSelectedValue();
         String[] names = model.getNames();
         imageList.setModel(new StandardListModel(names));

         if (value != null)
            imageList.setSelectedValue(value, true);
      }

      private ImageIcon loadImage(String name)
      {
         ImageIcon icon = null;
         try
         {
            // Resolved against the code base, so "cow.jpg" loads from the "images/cow.jpg" path
            // under it.
            URL url = new URL(JnlpUtilities.getCodeBase(), "images/"+name);
            icon = new ImageIcon(url);
         }
         catch (MalformedURLException e)
         {
            e.printStackTrace();
         }
         return icon;
      }

   }

   //----------------------------------------------------------------
   // MOUSE ADAPTER
   //----------------------------------------------------------------

   private class MouseAdapter
      implements MouseInputListener, LayerRenderer
   {
      /**
       * Holds Points for the current drawing, with a null entry appended at each mouse press, so
       * strokes are separated within one list.
       */
      private java.util.List list = new ArrayList();
      /**
       * left and top hold the offset last passed to render and stay 0 until the first paint.
       */
      private int left;
      private int top;

      public MouseAdapter()
      {
         left = 0;
         top = 0;
      }

      public void setPoints(Point[] points)
      {
         // Replaces rather than appends, and a null array leaves the list empty.
         list.clear();
         if (points != null)
            list.addAll(Arrays.asList(points));
      }

      public void mouseClicked(MouseEvent e)
      {
         // Writes the current list to the line layer and then empties it, so the next drag
         // replaces the saved line instead of extending it.
         updateSlidePane();
         list.clear();
      }

      public void mouseEntered(MouseEvent e) { }
      public void mouseExited(MouseEvent e)  { }

      public void mousePressed(MouseEvent e)
      {
         list.add(null);
      }

      public void mouseReleased(MouseEvent e) { }

      public void mouseDragged(MouseEvent e)
      {
         // Converts canvas coordinates to layer coordinates; with an offset of (20, 10), a drag at
         // (120, 60) is stored as (100, 50).
         Point point = new Point(
            e.getX() - left,
            e.getY() - top);

         list.add(point);
         updateSlidePane();
      }

      public void mouseMoved(MouseEvent e) { }

      /**
         Copy the drawn points into the line layer of the current slide.
       **/
      private void updateSlidePane()
      {
         // The null separators are kept in the array passed to the layer.
         Point[] points = (Point[]) list.toArray(new Point[0]);
         Slide slide = slidePane.getSlide();
         // With no slide shown the drawing is not stored, although the list still keeps the
         // points.
         if (slide == null)
            return;
         SimpleLineLayer layer = (SimpleLineLayer) slide.getLayers()[1];
         layer.setPoints(points);
         slidePane.repaint();
      }


      /**
         Remember the layer offset used to translate mouse coordinates.
       **/
      public Point render(
         Layer      layer,
         Component  comp,
         Graphics   gfx,
         Point      point)
      {
         // Called when the "hidden" layer is painted; it draws nothing and only records where that
         // layer is placed, then returns the point unchanged.
         left = point.x;
         top = point.y;
         return point;
      }
   }

}
