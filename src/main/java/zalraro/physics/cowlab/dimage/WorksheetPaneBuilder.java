package zalraro.physics.cowlab.dimage;

import java.awt.Dimension;

import zalraro.physics.cowlab.dclient.PublisherGateway;

/**
   Generates a new image worksheet pane and sets up resources to work.

 **/
public class WorksheetPaneBuilder
{
   public WorksheetPaneBuilder()
   { }

   /**
      Build the image worksheet pane component and perform tasks.
    **/
   public WorksheetPane build()
   {
      WorksheetPane pane = new WorksheetPane();
      // Sets the pane's preferred size, 600 by 450 pixels.
      pane.setPreferredSize(new Dimension(600, 450));

      try
      {
         // If binding fails, the error is only printed and the pane is still returned.
         PublisherGateway.bind("image.worksheet.send", "dimage.message");
      }
      catch (Throwable t)
      {
         System.out.println("\n\nNETWORK ERROR: Cannot connect to server!\n\n");
      }

      return pane;
   }
}
