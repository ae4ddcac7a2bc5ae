/*
 * Holds the selected group indices and notifies observers, passing itself, only when a new
 * selection differs in content from the current one.
 */
package zalraro.physics.cowlab.dplot;

import java.util.Arrays;
import java.util.Observable;

public class GroupOptions extends Observable
{
	private int[] selection = new int[0];
	
	public GroupOptions()
	{
		super();
	}

	public int[] getSelection()
	{
		return selection;
	}

	public void setSelection(int[] selection)
	{
		if (selection == null)
			selection = new int[0];
		
		if (Arrays.equals(this.selection, selection))
			return;
		
		this.selection = selection;
		
		commit();
	}
	
	private void commit()
	{
		setChanged();
		notifyObservers(this);
	}
}
