/*
 * Writes its fields into a Parcel in a fixed order: typed list, string list, typed array, int,
 * string, string list and two more typed lists. Anything reading this Parcel back must use the
 * same order and types. describeContents reports no special contents.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class QuizProgress implements Parcelable {

    public ArrayList typedItems;
    public ArrayList stringItems;
    public StateRecord[] typedArray;
    public int  count;
    public String text;
    public ArrayList firstStrings;
    public ArrayList secondTypedItems;
    public ArrayList thirdTypedItems;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(typedItems);
        dest.writeStringList(stringItems);
        dest.writeTypedArray(typedArray, flags);
        dest.writeInt(count);
        dest.writeString(text);
        dest.writeStringList(firstStrings);
        dest.writeTypedList(secondTypedItems);
        dest.writeTypedList(thirdTypedItems);
    }
}
