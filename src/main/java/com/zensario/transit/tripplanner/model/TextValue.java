/*
 * Pairs a shown text with its value, both kept as strings and written to a Parcel text first and
 * value second, the order in which the Parcel constructor reads them back. Equality needs both
 * strings to match, so a value of "600" with two different texts counts as two different objects.
 */
package com.zensario.transit.tripplanner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A value with the text the service shows for it: a duration (seconds), a distance (meters) or
 * a time (seconds since the epoch). The value is kept as its decimal text.
 */
public class TextValue implements Parcelable {

	public static final Creator<TextValue> CREATOR = new Creator<TextValue>() {
		@Override
		public TextValue createFromParcel(Parcel in) {
			return new TextValue(in);
		}

		@Override
		public TextValue[] newArray(int size) {
			return new TextValue[size];
		}
	};

	private String text;
	/**
	 * Callers that need a number must parse this text; because it is held as a String, nothing is
	 * rounded on the way through a Parcel.
	 */
	private String value;

	public TextValue() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected TextValue(Parcel in) {
		text = in.readString();
		value = in.readString();
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof TextValue)) return false;
		TextValue other = (TextValue) o;
		return Objects.equals(text, other.text)
				&& Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(text, value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeString(value);
	}
}
