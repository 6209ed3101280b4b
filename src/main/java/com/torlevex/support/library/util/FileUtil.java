package com.torlevex.support.library.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUtil {

	/**
	 * 다른 앱에 넘길 수 있는 파일 uri (authority 의 FileProvider)
	 */
	public static Uri fromFile(Context context, String authority, File file) {
		// The authority must match a provider declared in the manifest, and the file must lie
		// under that provider's configured paths.
		return FileProvider.getUriForFile(context, authority, file);
	}
}
