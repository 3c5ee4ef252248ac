/*
 * Holds a list of ExercisesVideo objects. The setter keeps the passed list itself.
 */
package nl.fendezo.parkinsonss.entities;

import java.util.List;

public class Settings {

	private List<ExercisesVideo> videos;

	public List<ExercisesVideo> getVideos() {
		return videos;
	}

	public void setVideos(List<ExercisesVideo> videos) {
		this.videos = videos;
	}
	
	
	
	
}
