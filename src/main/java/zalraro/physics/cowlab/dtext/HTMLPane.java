/*
 * Wraps a Swing text pane in an HTML editor that keeps bold, italic, underline and paragraph
 * alignment flags in step with the caret and reports their changes as property events. init sets
 * up the kit, style sheet, paste key and a Mediator. After that, each caret move schedules
 * handleCaretChanged, which reads the kit's input attributes and the current paragraph's alignment
 * and passes them to the public setters. The setters store the flags and fire named events to
 * listeners added through addAttributeChangeListener. A toolbar can mirror that state and edit
 * through the kit actions the getters return.
 */
package zalraro.physics.cowlab.dtext;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import zalraro.physics.cowlab.dclient.JnlpUtilities;

public class HTMLPane extends JTextPane {

   /**
    * Sends the bold, italic, underline and justify events; it is created first in init, before the
    * caret listener that drives the setters is registered.
    */
   private PropertyChangeSupport events;

   private HTMLEditorKit kit;

   private Mediator mediator;

   /**
    * Cached character flags that change only through the setters; they start as plain text.
    */
   private boolean isBold = false;

   private boolean isItalic = false;

   private boolean isUnderline = false;

   /**
    * Alignment flags, set together by handleCaretChanged from one alignment value, so at most one
    * is true afterwards; justified text leaves all three false.
    */
   private boolean isLeftJustify = true;

   private boolean isRightJustify = false;

   private boolean isCenterJustify = false;

   private HTMLDocument document;

   public HTMLPane() {
      init();
   }

   protected void init() {
      events = new PropertyChangeSupport(this);
      kit = new HTMLEditorKit();
      StyleSheet sheet = kit.getStyleSheet();
      Style style = sheet.getStyle("p");
      // Sets the space above p elements to zero in the kit's style sheet, before the kit creates
      // the document that draws its rules from it.
      StyleConstants.setSpaceAbove(style, 0.0f);
      setEditorKit(kit);
      // The cast holds because setEditorKit replaces the document with one created by the HTML
      // kit.
      document = (HTMLDocument) getDocument();
      // Tags the HTML parser does not know are dropped rather than kept in the document when text
      // is loaded.
      document.setPreservesUnknownTags(false);
      // Ctrl+V is routed to PasteAction, which reads the clipboard through JnlpUtilities.
      KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_V,
         InputEvent.CTRL_MASK);
      getInputMap().put(key, new PasteAction(this));
      // Registered only after kit and document are assigned, because its caret handler reads both.
      mediator = new Mediator();
      mediator.registerTextPane(this);
      // Reloads the current content so the style sheet change made above shows in the rendered
      // text.
      setText(getText());
      setPreferredSize(new Dimension(300, 200));
   }

   /**
    * Changes the body font size in the kit's style sheet, then reloads the text through setText so
    * the size is applied; the reload also moves the caret back to the start.
    */
   public void setFontSize(int size) {
      StyleSheet sheet = kit.getStyleSheet();
      Style style = sheet.getStyle("body");
      StyleConstants.setFontSize(style, size);
      setText(getText());
   }

   /**
    * Every load, including the reloads in init and setFontSize, puts the caret at position 0.
    */
   public void setText(String html) {
      super.setText(html);
      setCaretPosition(0);
   }

   public JTextPane getTextPane() {
      return this;
   }

   /**
    * These getters look up actions installed by the styled and HTML editor kits by action name;
    * the map returns null for a name it does not hold.
    */
   public Action getBoldAction() {
      return getActionMap().get("font-bold");
   }

   public Action getItalicAction() {
      return getActionMap().get("font-italic");
   }

   public Action getUnderlineAction() {
      return getActionMap().get("font-underline");
   }

   public Action getLeftJustifyAction() {
      return getActionMap().get("left-justify");
   }

   public Action getCenterJustifyAction() {
      return getActionMap().get("center-justify");
   }

   public Action getRightJustifyAction() {
      return getActionMap().get("right-justify");
   }

   public Action getOrderedListAction() {
      return getActionMap().get("InsertOrderedListItem");
   }

   public Action getUnorderedListAction() {
      return getActionMap().get("InsertUnorderedListItem");
   }

   protected class Mediator {

      public void registerTextPane(JTextPane pane) {
         // Called once from init; every caret move then schedules one deferred update.
         pane.addCaretListener(new CaretListener() {

            @Override
            public void caretUpdate(CaretEvent event) {
               // The kit updates its input attributes in a caret listener that runs after this one
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     handleCaretChanged();
                  }
               });
            }
         });
      }

      private void handleCaretChanged() {
         // The input attributes hold the character attributes the kit has worked out for the
         // caret, so the three character flags follow the text at the caret.
         MutableAttributeSet mas = kit.getInputAttributes();
         setBold(StyleConstants.isBold(mas));
         setItalic(StyleConstants.isItalic(mas));
         setUnderline(StyleConstants.isUnderline(mas));
         Element element = document
                  .getParagraphElement(getCaretPosition());
         // Example: a caret inside a centered paragraph gives ALIGN_CENTER, so left and right
         // become false and center true; a paragraph with no alignment attribute reads as
         // ALIGN_LEFT.
         if (element != null) {
            AttributeSet as = element.getAttributes();
            boolean isLeft = StyleConstants.getAlignment(as) == StyleConstants.ALIGN_LEFT;
            boolean isCenter = StyleConstants.getAlignment(as) == StyleConstants.ALIGN_CENTER;
            boolean isRight = StyleConstants.getAlignment(as) == StyleConstants.ALIGN_RIGHT;
            setLeftJustify(isLeft);
            setRightJustify(isRight);
            setCenterJustify(isCenter);
         }
      }
   }

   public boolean isBold() {
      return isBold;
   }

   public boolean isItalic() {
      return isItalic;
   }

   public boolean isUnderline() {
      return isUnderline;
   }

   /**
    * PropertyChangeSupport fires only when the old and new values differ, so caret moves within
    * the same formatting send no events.
    */
   public void setBold(boolean b) {
      boolean old = isBold;
      isBold = b;
      events.firePropertyChange("bold", old, b);
   }

   public void setItalic(boolean b) {
      boolean old = isItalic;
      isItalic = b;
      events.firePropertyChange("italic", old, b);
   }

   public void setUnderline(boolean b) {
      boolean old = isUnderline;
      isUnderline = b;
      events.firePropertyChange("underline", old, b);
   }

   public void addAttributeChangeListener(PropertyChangeListener pcl) {
      events.addPropertyChangeListener(pcl);
   }

   public void removeAttributeChangeListener(PropertyChangeListener pcl) {
      events.removePropertyChangeListener(pcl);
   }

   /**
    * Keeps the pane it was built for, so the key binding pastes into that pane.
    */
   private static class PasteAction extends AbstractAction {

      private final HTMLPane pane;

      public PasteAction(HTMLPane pane) {
         super("Paste");
         this.pane = pane;
      }

      @Override
      public void actionPerformed(ActionEvent event) {
         // The string importClipboard returns replaces the current selection, or is inserted at
         // the caret when nothing is selected.
         String value = JnlpUtilities.importClipboard();
         pane.replaceSelection(value);
      }
   }

   public boolean isCenterJustify() {
      return isCenterJustify;
   }

   public boolean isLeftJustify() {
      return isLeftJustify;
   }

   public boolean isRightJustify() {
      return isRightJustify;
   }

   public void setCenterJustify(boolean b) {
      boolean old = isCenterJustify;
      isCenterJustify = b;
      events.firePropertyChange("centerJustify", old, b);
   }

   public void setLeftJustify(boolean b) {
      boolean old = isLeftJustify;
      isLeftJustify = b;
      events.firePropertyChange("leftJustify", old, b);
   }

   public void setRightJustify(boolean b) {
      boolean old = isRightJustify;
      isRightJustify = b;
      events.firePropertyChange("rightJustify", old, b);
   }
}
