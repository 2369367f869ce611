/*
 * Writes text to a file under a directory as UTF-8, creating the parent directories first, and
 * reads it back as a string.
 */
package com.evrelin.client.uitl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件读写
 */
public class UtilFileManage {

	public static void writeSDData(String dir, String name, String data) {
		File file = new File(dir, name);
		// The parent directories must exist before FileOutputStream can open the file. mkdirs only
		// returns false when they are already there.
		file.getParentFile().mkdirs();
		try {
			// Replaces any existing file. An IOException is printed and not passed to the caller.
			FileOutputStream out = new FileOutputStream(file);
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 文件不存在时返回 null */
	public static String readSDData(String dir, String name) {
		File file = new File(dir, name);
		if (!file.exists()) {
			return null;
		}
		try {
			// The reading itself is delegated to UtilHttp.changeInputStream2String.
			return UtilHttp.changeInputStream2String(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}
}
