/*
 * Stand-in for the J2ME porting layer: a MIDP record store kept as one file per store under the
 * app's files folder. Record ids start at 1; every change is written at once.
 */
package javax.microedition.rms;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordStore {
	private static File folder;
	private final File file;
	private final List<byte[]> records = new ArrayList<>();

	private RecordStore(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
				for (int n = in.readInt(); n > 0; n--) {
					byte[] record = new byte[in.readInt()];
					in.readFully(record);
					records.add(record);
				}
			}
		}
	}

	public static void init(Context context) {
		folder = new File(context.getFilesDir(), "rms");
		folder.mkdirs();
	}

	public static RecordStore openRecordStore(String name, boolean createIfNecessary) throws IOException {
		File file = new File(folder, name);
		if (!file.exists() && !createIfNecessary) {
			// A missing store throws IOException in this stub, where MIDP throws
			// RecordStoreNotFoundException.
			throw new IOException("no record store " + name);
		}
		return new RecordStore(file);
	}

	public int getNumRecords() {
		return records.size();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
		records.add(copy(data, offset, numBytes));
		write();
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws IOException {
		records.set(recordId - 1, copy(newData, offset, numBytes));
		write();
	}

	public byte[] getRecord(int recordId) {
		// A bad id throws IndexOutOfBoundsException here, not MIDP's InvalidRecordIDException.
		return records.get(recordId - 1).clone();
	}

	public int getRecordSize(int recordId) {
		return records.get(recordId - 1).length;
	}

	/**
	 * Closing does nothing in this stub, so the store stays usable, unlike MIDP, which then throws
	 * RecordStoreNotOpenException.
	 */
	public void closeRecordStore() {
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] record = new byte[numBytes];
		System.arraycopy(data, offset, record, 0, numBytes);
		return record;
	}

	private void write() throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
		}
	}
}
