/*
 * Keeps the battery modes: four built-in modes from MainApplication, followed by the modes stored
 * in the battery.db database. The database is opened at version 2 through a DbAccess created once
 * and shared by the single ModeDatabase instance. getModeById searches that combined list, while
 * save and delete write only to the database.
 */
package app.util;

import android.content.Context;

import com.tools.dbattery.bean.Advance_Mode_data;
import com.tools.dbattery.common.MainApplication;
import com.tools.dbattery.xutils.exception.DbException;

import java.util.ArrayList;

public class ModeDatabase {

	private static DbAccess database = null;
	private static ModeDatabase db = null;

	public static ModeDatabase getInstance(Context context) {
		if (db == null) {
			// Only database is checked inside the lock; db is checked outside it. Two threads can
			// therefore each build a ModeDatabase, though they share one DbAccess.
			synchronized (String.class) {
				if (database == null) {
					DbAccess.Config daoConfig = new DbAccess.Config(context);
					daoConfig.setDbName("battery.db");
					daoConfig.setDbVersion(2);
					database = DbAccess.create(daoConfig);
				}
			}

			database.setDebug(false);
			db = new ModeDatabase();
		}
		return db;
	}

	public Advance_Mode_data getModeById(int modeId) {
		ArrayList<Advance_Mode_data> modes = getAllModes();
		// Returned when no mode in the list has modeId.
		Advance_Mode_data defaultMode = MainApplication.getProlongMode();
		for (int i = 0; modes != null && i < modes.size(); i++) {
			if (modes.get(i).getId() == modeId) {
				defaultMode = modes.get(i);
				break;
			}
		}
		return defaultMode;
	}

	public long countModes() {
		long modeCount = 0;
		try {
			// Counts stored modes only, not the four built-ins, and stays 0 when the query throws.
			modeCount = database.count(Advance_Mode_data.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return modeCount;
	}

	public ArrayList<Advance_Mode_data> getAllModes() {
		// get all the modes from the db
		ArrayList<Advance_Mode_data> modes = new ArrayList<Advance_Mode_data>();

		// add the prolong mode
		modes.add(MainApplication.getProlongModeCopy());

		// add the general mode
		modes.add(MainApplication.getGeneralMode());

		// add the sleep mode
		modes.add(MainApplication.getSleepMode());

		// add the default mode
		modes.add(MainApplication.getDefaultMode());

		try {
			// If the query throws, the four built-in modes are still returned.
			if (database.findAll(Advance_Mode_data.class) != null) {
				modes.addAll(database.findAll(Advance_Mode_data.class));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		return modes;
	}

	public boolean saveMode(Advance_Mode_data mode) {
		try {
			database.saveOrUpdate(mode);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean deleteMode(Advance_Mode_data mode) {
		try {
			database.delete(mode);
			return true;
		} catch (DbException e) {
			e.printStackTrace();
			return false;
		}
	}
}
