/*
 * Serializable bean carrying a labelled SeriesEntry array with author, account id and group id
 * strings; the strings start out empty and the array starts null.
 */
package zalraro.physics.cowlab.dplot;

import java.io.Serializable;

public class DPlotMessage implements Serializable{
	private String author;
	private String accountId;
	private String groupId;
	private String label;
	private SeriesEntry[] series;
	
	public DPlotMessage(){
		this.author    = "";
		this.accountId = "";
		this.groupId = "";
		this.label = "";
	}
	public String getAuthor(){
		return author;
	}
	public String getLabel(){
		return label;
	}
	public String getAccountId(){
		return accountId;
	}
	public String getGroupId(){
		return groupId;
	}
	public void setAuthor(String string){
		author = string;
	}
	public void setLabel(String string){
		label = string;
	}
	public void setAccountId(String string){
		accountId = string;
	}
	public void setGroupId(String string){
		groupId = string;
	}
	/**
	 * Returns and stores the array itself, not a copy.
	 */
	public SeriesEntry[] getSeries(){
		return series;
	}
	public void setSeries(SeriesEntry[] entries){
		series = entries;
	}
}
