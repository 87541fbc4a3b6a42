/*
 * Data object for one saved clip, stored in Firestore and passed between Android components as a
 * Parcelable. Firestore maps it by reflection to the fields Cliptext and Timelong, which needs the
 * no-argument constructor. The Parcel constructor and writeToParcel must use the same order: text,
 * then timelong, then time.
 */
package com.tormeto.apps.copycloud;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.firebase.firestore.PropertyName;
import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

/**
 * Keeps code shrinking from removing or renaming members that Firestore reaches only by
 * reflection.
 */
@Keep
public class Clipboard implements Parcelable{

    @PropertyName("Cliptext")
    private String cliptext;
    @PropertyName("Timelong")
    private Long timelong;
    @ServerTimestamp
    private Date time;

    public Clipboard() {
    }

    public Clipboard(String cliptext, Long timelong) {
        this.cliptext = cliptext;
        this.timelong = timelong;
    }

    protected Clipboard(Parcel in) {
        cliptext = in.readString();
        timelong = in.readLong();
        long tmpTime = in.readLong();
        time = tmpTime == -1 ? null : new Date(tmpTime);
    }

    /**
     * Android uses it to rebuild clips and clip arrays from a Parcel; both overrides pass the work
     * to the helper methods.
     */
    public static final Creator<Clipboard> CREATOR = new Creator<Clipboard>() {


        public Clipboard createClipboard(Parcel in) {
            return new Clipboard(in);
        }

        public Clipboard[] newClipboardArray(int size) {
            return new Clipboard[size];
        }

        @Override
        public Clipboard createFromParcel(Parcel in) {
            return createClipboard(in);
        }

        @Override
        public Clipboard[] newArray(int size) {
            return newClipboardArray(size);
        }
    };

    public String getCliptext() {
        return cliptext;
    }

    public void setCliptext(String cliptext) {
        this.cliptext = cliptext;
    }


    public Long getTimelong() {
        return timelong;
    }

    public void setTimelong(Long timelong) {
        this.timelong = timelong;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Thought{" +
       "text='" + cliptext + '\'' +
                ", publisherBy='" + "" + '\'' +
                ", timestamp=" + time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cliptext);
        dest.writeLong(timelong);
        // -1 marks a missing time, as read back by the Parcel constructor
        dest.writeLong(time != null ? time.getTime() : -1);
    }
}
