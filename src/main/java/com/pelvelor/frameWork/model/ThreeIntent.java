package com.pelvelor.frameWork.model;

import android.content.Intent;
import android.os.Parcel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An Intent that can be stored with Bundle.putSerializable. Intent itself is not Serializable, so
 * the whole intent (action, data, extras) is written as its parcel bytes and read back from them.
 */
public class ThreeIntent extends Intent implements Serializable {

	public ThreeIntent(Intent intent) {
		super(intent);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		Parcel parcel = Parcel.obtain();
		try {
			writeToParcel(parcel, 0);
			out.writeObject(parcel.marshall());
		} finally {
			parcel.recycle();
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		byte[] bytes = (byte[]) in.readObject();
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(bytes, 0, bytes.length);
			parcel.setDataPosition(0);
			readFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}
}
