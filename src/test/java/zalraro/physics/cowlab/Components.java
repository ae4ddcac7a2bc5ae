/*
 * Walks a container's component tree depth first, in child order, and returns the first component
 * matching a type or a button text, or null when none does.
 */
package zalraro.physics.cowlab;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

/**
 * Finds the parts of a window the way a user sees them.
 */
public class Components {
	public static Object find(Container parent, Class type) {
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component child = parent.getComponent(i);
			// A matching child is returned before its own children are searched, so an outer match
			// wins over any match inside it.
			if (type.isInstance(child))
				return child;
			if (child instanceof Container) {
				Object found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static AbstractButton findButton(Container parent, String text) {
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component child = parent.getComponent(i);
			// The short-circuit means text.equals runs only on buttons, so a null text throws as
			// soon as any button is reached.
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = findButton((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
