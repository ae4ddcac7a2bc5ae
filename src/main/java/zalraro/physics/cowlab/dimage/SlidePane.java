/*
 * Scrollable panel that paints a Slide as a stack of layers on an inner canvas. Renderers are
 * registered by layer id. When painting, each layer that has a renderer is drawn in slide order,
 * and the point it returns is passed to the next layer, starting from (0,0). setSlide sizes the
 * canvas to the slide and repaints, so it has to be called again after the slide's width or height
 * changes.
 */
package zalraro.physics.cowlab.dimage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SlidePane extends JPanel {
	private Slide slide;
	private Map map;

	public LayerCanvas canvas;
	private JLabel title;

	public SlidePane() {
		super(new BorderLayout());
		init();
	}
	
	//===========================================================================
	// CONSTRUCTOR

	protected void init() {
		map = new HashMap();
		canvas = new LayerCanvas(this);
		
		title = new JLabel("");
		
		JScrollPane scrollPane = new JScrollPane(canvas);
		scrollPane.getViewport().setBackground(this.getBackground().darker());
		this.add(BorderLayout.CENTER, scrollPane);
	}

	//===========================================================================
	// ACCESSORS

	public Slide getSlide() {
		return slide;
	}
	
	public void setSlide(Slide slide) {
		this.slide = slide;
		if (slide == null) {
			title.setText("");
			// Without a slide, the canvas falls back to 250x250 and stays blank, because painting
			// returns early.
			canvas.setPreferredSize(new Dimension(250, 250));
		} else {
			title.setText(slide.getTitle());
			canvas.setPreferredSize(
				new Dimension(
					slide.getWidth(),
					slide.getHeight()
				)
			);
		}
		canvas.revalidate();
		canvas.repaint();
		
		this.revalidate();
		this.repaint();
	}

	public void setLayerRenderer(String key, LayerRenderer renderer) {
		// Replaces any renderer already registered under the same key. The change shows on the
		// next paint.
		map.put(key, renderer);
	}
	
	//===========================================================================
	// COMPONENT
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
	}
	
	//===========================================================================
	// LAYER CANVAS
	
	protected static class LayerCanvas extends JComponent {
		private final SlidePane slidePane;
		
		//=======================================================================
		// CONSTRUCTORS
		
		public LayerCanvas(SlidePane slidePane) {
			this.slidePane = slidePane;
		}
		
		//=======================================================================
		// ACCESSORS
		
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			paintLayers(g);
		}

		private void paintLayers(Graphics g) {
			if (slidePane.slide == null) return;

			Point point = new Point(0, 0);
			Layer[] layers = slidePane.slide.getLayers();
			for (int i = 0; i < layers.length; i++) {
				Layer layer = layers[i];
				// Layers whose id has no renderer are skipped and leave the point unchanged.
				if (slidePane.map.containsKey(layer.getId())) {
					LayerRenderer renderer = 
						(LayerRenderer) slidePane.map.get(
							layer.getId()
						);
					// Example: an image renderer that centres its image at (100,40) returns that
					// point, so a following line layer adds 100 and 40 to each of its coordinates.
					point = renderer.render(layer, this, g, point);
				}
			}
		}
	}
}
