/*
 * Holds one date and its week value as two separate strings; nothing here checks that they agree.
 */
package run.jiwa.app.model;

import java.io.Serializable;

public class Yyrq implements Serializable {
    private String date;
    private String week;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
