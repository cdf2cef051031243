/*
 * Carries one ringtone's fields between screens and into storage. The Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them, so a new field must go at the same
 * place in both, or every later value shifts into the wrong field.
 */
package app.helpers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ringtone row as parseResultList fills it. It travels to Play_Ringtone as the "RINTONE" extra
 * and is saved with Gson in the liked list.
 */
public class RingtoneItem implements Parcelable {
    public String name;
    public String fileName;
    public String url;
    public String keywords;
    public String tamilName;
    public String key;
    /**
     * Part of the parcel too, so a row passed to another screen keeps its play state.
     */
    public boolean playing;

    public RingtoneItem() {
    }

    public RingtoneItem(Parcel in) {
        name = in.readString();
        fileName = in.readString();
        url = in.readString();
        keywords = in.readString();
        tamilName = in.readString();
        key = in.readString();
        playing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(keywords);
        dest.writeString(tamilName);
        dest.writeString(key);
        // Parcel has no boolean write here, so the flag goes out as one byte (1 or 0), and the
        // reader takes any nonzero byte as true.
        dest.writeByte((byte) (playing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RingtoneItem> CREATOR = new Creator<RingtoneItem>() {
        @Override
        public RingtoneItem createFromParcel(Parcel in) {
            return new RingtoneItem(in);
        }

        @Override
        public RingtoneItem[] newArray(int size) {
            return new RingtoneItem[size];
        }
    };
}
