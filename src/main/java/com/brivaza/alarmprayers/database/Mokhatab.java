/*
 * Holds one row from any of the tables read by DatabaseHelper, with every value kept as a String.
 * Each mapper there fills only the fields its columns cover, so the rest stay null; a city row,
 * for example, leaves the prayer-time fields unset. Instances can be passed between Android
 * components as a Parcelable, where writeToParcel and the Parcel constructor must handle all 22
 * fields in the same order.
 */
package com.brivaza.alarmprayers.database;

import android.os.Parcel;
import android.os.Parcelable;

public class Mokhatab implements Parcelable {

    /**
     * Android looks this field up by name to rebuild objects; createFromParcel delegates to the
     * Parcel constructor and newArray makes an empty array of the asked size.
     */
    public static final Parcelable.Creator<Mokhatab> CREATOR = new Parcelable.Creator<Mokhatab>() {
        @Override
        public Mokhatab createFromParcel(Parcel parcel) {
            return new Mokhatab(parcel);
        }

        @Override
        public Mokhatab[] newArray(int i) {
            return new Mokhatab[i];
        }
    };
    /**
     * Holds the day column of the oghat table, whereas day below receives the row id, column 0, in
     * every mapper except the settings one.
     */
    private String days;
    private String month;
    private String day;
    private String sobh;
    private String tolo;
    private String zohr;
    private String asr;
    private String maghreb;
    private String esha;
    private String zone;
    private String ostan;
    private String tol;
    private String arz;
    /**
     * Filled with city and province names, and with the title column of azkar rows.
     */
    private String name;
    /**
     * oghat and city are filled only from the settings table.
     */
    private String oghat;
    private String city;
    private String comment;
    private String mohasebeh;
    private String mohasebeh_asr;
    private String play_silent;
    private String play_screen;
    private String tabestan_time;

    /**
     * Used by the mappers; every field starts as null until a setter runs.
     */
    public Mokhatab() {
    }

    public String getTimeTabestan() {
        return tabestan_time;
    }

    public void setTimeTabestan(String tabestan_time) {
        this.tabestan_time = tabestan_time;
    }

    public String getPlayScreen() {
        return play_screen;
    }

    public void setPlayScreen(String play_screen) {
        this.play_screen = play_screen;
    }

    public String getPlaySilent() {
        return play_silent;
    }

    public void setPlaySilent(String play_silent) {
        this.play_silent = play_silent;
    }

    public String getMohasebeh() {
        return mohasebeh;
    }

    public void setMohasebeh(String mohasebeh) {
        this.mohasebeh = mohasebeh;
    }

    public String getMohasebehAsr() {
        return mohasebeh_asr;
    }

    public void setMohasebehAsr(String mohasebeh_asr) {
        this.mohasebeh_asr = mohasebeh_asr;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOghat() {
        return oghat;
    }

    public void setOghat(String oghat) {
        this.oghat = oghat;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getOstan() {
        return ostan;
    }

    public void setOstan(String ostan) {
        this.ostan = ostan;
    }

    public String getTol() {
        return tol;
    }

    public void setTol(String tol) {
        this.tol = tol;
    }

    public String getArz() {
        return arz;
    }

    public void setArz(String arz) {
        this.arz = arz;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSobh() {
        return sobh;
    }

    public void setSobh(String sobh) {
        this.sobh = sobh;
    }

    public String getTolo() {
        return tolo;
    }

    public void setTolo(String tolo) {
        this.tolo = tolo;
    }

    public String getZohr() {
        return zohr;
    }

    public void setZohr(String zohr) {
        this.zohr = zohr;
    }

    public String getAsr() {
        return asr;
    }

    public void setAsr(String asr) {
        this.asr = asr;
    }

    public String getMaghreb() {
        return maghreb;
    }

    public void setMaghreb(String maghreb) {
        this.maghreb = maghreb;
    }

    public String getEsha() {
        return esha;
    }

    public void setEsha(String esha) {
        this.esha = esha;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    public String toString() {
        // Shows tolo then sobh in brackets on a second line, e.g. "06:10" and "04:50" give
        // "06:10\n(04:50)"; an unset field prints as "null".
        return tolo + "\n" + "(" + sobh + ")";
    }

    /**
     * Reads must follow exactly the order used in writeToParcel; moving one read shifts every
     * later field into the wrong member.
     */
    public Mokhatab(Parcel in) {
        days = in.readString();
        month = in.readString();
        day = in.readString();
        sobh = in.readString();
        tolo = in.readString();
        zohr = in.readString();
        asr = in.readString();
        maghreb = in.readString();
        esha = in.readString();
        zone = in.readString();
        ostan = in.readString();
        tol = in.readString();
        arz = in.readString();
        name = in.readString();
        oghat = in.readString();
        city = in.readString();
        comment = in.readString();
        mohasebeh = in.readString();
        mohasebeh_asr = in.readString();
        play_silent = in.readString();
        play_screen = in.readString();
        tabestan_time = in.readString();

    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int f) {
        // This order is the wire format read back by the Parcel constructor; a field added here
        // must be added there at the same position.
        p.writeString(days);
        p.writeString(month);
        p.writeString(day);
        p.writeString(sobh);
        p.writeString(tolo);
        p.writeString(zohr);
        p.writeString(asr);
        p.writeString(maghreb);
        p.writeString(esha);
        p.writeString(zone);
        p.writeString(ostan);
        p.writeString(tol);
        p.writeString(arz);
        p.writeString(name);
        p.writeString(oghat);
        p.writeString(city);
        p.writeString(comment);
        p.writeString(mohasebeh);
        p.writeString(mohasebeh_asr);
        p.writeString(play_silent);
        p.writeString(play_screen);
        p.writeString(tabestan_time);
    }

}
