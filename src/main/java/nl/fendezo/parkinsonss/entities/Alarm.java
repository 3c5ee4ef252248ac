package nl.fendezo.parkinsonss.entities;

/**
 * A reminder: time is "hour:minute", repeat is the Monday-based day index (0 to 6).
 */
public class Alarm {

	private long id;
	private String time;
	private int repeat;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}
}
