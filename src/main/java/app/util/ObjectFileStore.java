/*
 * Saves a list with Java serialization to a named file in the app's internal files directory and
 * reads it back, with one loader per element type. Failures are printed, not thrown. A failed save
 * leaves the file unchanged or partly written, and a failed load returns an empty list.
 */
package app.util;

import com.tools.dbattery.bean.ChargeRecordsInfo;
import com.tools.dbattery.common.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ObjectFileStore {

	public static void saveList(List<?> list, String fName) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;

		try {

			File f = new File(MainApplication.instance.getFilesDir()
					.getAbsoluteFile(), fName);
			// Opening the stream truncates any existing file of that name, so each call replaces
			// the earlier list.
			fos = new FileOutputStream(f.toString());
			out = new ObjectOutputStream(fos);
			out.writeObject(list);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The streams are closed after the try whether writing succeeded or not, out first because
		// it wraps fos.
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<ChargeRecordsInfo> loadChargeRecords(String fName) {
		InputStream buffer = null;
		InputStream file = null;
		ArrayList<ChargeRecordsInfo> ret = new ArrayList<>();
		try {
			File f = new File(MainApplication.instance.getFilesDir()
					.getAbsoluteFile(), fName);
			// A missing file throws FileNotFoundException here; the outer catch handles it and the
			// empty list is returned.
			file = new FileInputStream(f.toString());
			buffer = new ObjectInputStream(file);
			ObjectInputStream objectInput = null;

			try {
				objectInput = (ObjectInputStream) buffer;
				// The cast checks only that the object is an ArrayList; its elements are not
				// checked. A non-list object throws, is caught, and leaves the empty list. A
				// stored null is returned as null.
				ret = (ArrayList<ChargeRecordsInfo>) objectInput.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (objectInput != null) {
						objectInput.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
				if (file != null) {
					file.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<Integer> loadIntegerList(String fName) {
		InputStream buffer = null;
		InputStream file = null;
		ArrayList<Integer> ret = new ArrayList<>();
		try {
			File f = new File(MainApplication.instance.getFilesDir()
					.getAbsoluteFile(), fName);
			file = new FileInputStream(f.toString());
			buffer = new ObjectInputStream(file);
			ObjectInputStream objectInput = null;

			try {
				objectInput = (ObjectInputStream) buffer;
				ret = (ArrayList<Integer>) objectInput.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (objectInput != null) {
						objectInput.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (buffer != null) {
					buffer.close();
				}
				if (file != null) {
					file.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

}
