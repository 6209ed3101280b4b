/*
 * Extracts every entry of a zip file under a target folder, creating folders as needed, and
 * returns the target folder string exactly as passed in.
 */
package com.torlevex.vaccination.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

	/**
	 * zipPath 의 압축을 outDir 폴더에 풀고 그 폴더(outDir)를 돌려준다.
	 * fileNameToLowerCase 이면 풀린 파일 이름을 소문자로 바꾼다.
	 */
	public static String unzip(String zipPath, String outDir, boolean fileNameToLowerCase) throws IOException {
		byte[] buffer = new byte[8192];
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
		try {
			ZipEntry entry;
			// Entries are read in stream order. A directory entry only creates its folder.
			while ((entry = zis.getNextEntry()) != null) {
				// With lower-casing on, "Sub/A.DB" is written as "sub/a.db", folder part included.
				String name = fileNameToLowerCase ? entry.getName().toLowerCase() : entry.getName();
				File file = new File(outDir, name);
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file entry can come before any entry for its folder, so its parent folders are
				// created first.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				try {
					int len;
					// read returns -1 at the end of the current entry, which ends the loop there.
					// The same 8192-byte buffer is reused for every entry.
					while ((len = zis.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					// Closed in finally so that a failed write does not leave the output file
					// open.
					out.close();
				}
			}
		} finally {
			zis.close();
		}
		return outDir;
	}
}
