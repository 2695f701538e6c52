/*
 * Plain holder for the five text values of one ranking row. Every field starts null and is set and
 * read only through its accessors, with no checks. Callers therefore store text that is already
 * formatted, such as "1   " and "   120m".
 */
package cross.field.StickRunner;

/**
 * One row of a ranking list, as its text is shown.
 */
public class RankingBean {
	private String number;
	private String time;
	private String name;
	private String date;
	private String country;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
