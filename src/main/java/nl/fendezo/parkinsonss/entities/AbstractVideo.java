/*
 * Lists the getters DataBaseHelper reads when it stores a video as a favorite, plus a setter for
 * the checked state.
 */
package nl.fendezo.parkinsonss.entities;

public interface AbstractVideo {

	public String getImage();
	public String getName();
	public boolean isChecked();
	public String getVideoUrl();
	public void setChecked(boolean pState);
	
}
